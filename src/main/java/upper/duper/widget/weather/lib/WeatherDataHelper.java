package upper.duper.widget.weather.lib;

import android.util.Log;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Contact to Weather web services to parser the data
 * 
 */
public class WeatherDataHelper {

    private static final String TAG = "WeatherDataHelper";

    // Registered to use Yahoo Weather API's
    private static final String YahooAppID = "YOUR_YAHOO_APP_ID";

    private HttpConnectHelper m_ConnectHelper = null;

    /**
     * The two %s slots are filled in order with the WOEID and the unit letter, so WOEID 123 and
     * "c" give ...forecastrss?w=123&u=c.
     */
    private static final String URL_YAHOO_API_WEATHER = "http://weather.yahooapis.com/forecastrss?w=%s&u=%s";

    /**
     * Request kind for createURL. Any other value makes it return a null URL.
     */
    private static final int REG_GET_WEATHER = 1;

    public WeatherDataHelper() {
        m_ConnectHelper = new HttpConnectHelper();
    }

    /**
     * Weather data of location
     * 
     * @param strWOEID where on earth id
     * @param strTempUnit unit f or c
     * @return BeanWeatherInfo
     */
    public BeanWeatherInfo getWeatherData(String strWOEID, String strTempUnit) {
        // Returns null for a null WOEID, a null unit, a null download or any parse failure.
        // Callers cannot tell these cases apart.
        BeanWeatherInfo weatherInfo = null;

        // Check the input
        if (null == strWOEID) {
            Log.e(TAG, "Input is invalid");
        } else {
            weatherInfo = getYahooWeatherInfo(strWOEID, strTempUnit);
        }

        return weatherInfo;
    }

    /**
     * Get weather data by where on earth id
     * 
     * @param strWOEID where on earth id
     * @param strTempUnit unit f or c
     * @return BeanWeatherInfo
     */
    private BeanWeatherInfo getYahooWeatherInfo(String strWOEID, String strTempUnit) {
        BeanWeatherInfo result = null;

        if (null == strWOEID) {
            Log.e(TAG, "Invalid location");
        } else {
            String strRegURL = createURL(REG_GET_WEATHER, strWOEID, strTempUnit);
            if (null == strRegURL) {
                Log.e(TAG, "Reg URL error");
            } else {
                try {
                    final Document doc = m_ConnectHelper.getDocumentFromURL(strRegURL);
                    if (doc != null) {
                        // parser current weather infomation from data
                        result = YahooWeatherHelper.parserYahooWeatherInfo(doc);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "XML Pasing error:" + e);
                }
            }
        }
        return result;
    }

    /**
     * Get WOEID of location, where on earth id, from search word
     * 
     * @param strLocation search word
     * @return String where on earth id
     */
    public String getWOEIDByLocation(String strLocation) {
        String strWOEID = null;
        // The location goes into the query URL as given. TaskSearchLocationAuto encodes spaces
        // before calling.
        String strQuerryWOEID = createQuerryGetWoeid(strLocation);
        
        if (null == strQuerryWOEID) {
            Log.e(TAG, "Can not create WOEID");
        } else {
            try {
                final Document doc = m_ConnectHelper.getDocumentFromURL(strQuerryWOEID);
                if (doc != null) {
                    strWOEID = parserWOEIDData(doc);
                }
            } catch (Exception e) {
                Log.e(TAG, "XML Pasing error:" + e);
            }
        }

        return strWOEID;
    }

    /**
     * Get the ArrayList of locations from search word
     * 
     * @param strLocation search word
     * @return ArrayList of locations from search word, or null on error
     */
    public ArrayList<String> getAllLocations(String strLocation) {
        ArrayList<String> result = null;
        ArrayList<String> sLoc = new ArrayList<String>();
        String strQuerryWOEID = createQuerryGetWoeid(strLocation);
        if (null == strQuerryWOEID) {
            Log.e(TAG, "Can not create WOEID");
        } else {
            try {
                final Document doc = m_ConnectHelper.getDocumentFromURL(strQuerryWOEID);
                if (doc != null) {
                    sLoc = parserLocationData(doc);
                }
                // A null download still yields an empty list. Null is returned when the URL cannot
                // be built, the download throws, or parserLocationData returns null.
                result = sLoc;
            } catch (Exception e) {
                Log.e(TAG, "XML Pasing error:" + e);
            }
        }

        return result;
    }

    /**
     * Create url from task
     * 
     * @param intCaller
     * @param strWOEID
     * @param strTempUnit
     * @return URL to do request
     */
    private String createURL(int intCaller, String strWOEID, String strTempUnit) {
        String strURL = null;

        if ((null == strWOEID) || (null == strTempUnit)) {
            Log.e(TAG, "Invalid input data");
        } else {
            switch (intCaller) {
                case REG_GET_WEATHER:
                    strURL = String.format(URL_YAHOO_API_WEATHER, strWOEID, strTempUnit);
                    break;
                default:
                    Log.e(TAG, "Not support this request:" + intCaller);
                    break;
            }
        }

        return strURL;
    }

    /**
     * Convert C2F
     * 
     * @param strC
     * @return
     */
    public static String convertC2F(String strC) {
        String strF = "";

        if (null == strC) {
            strF = "";
        } else {
            // parseInt throws NumberFormatException for text such as "21.5", and nothing here
            // catches it.
            int nC = Integer.parseInt(strC);
            // Rounded to the nearest degree: 21 gives 69.8, shown as 70, and -3 gives 26.6, shown
            // as 27.
            int nF = Math.round(9 * nC / 5f) + 32;
            strF = Integer.toString(nF);
        }

        return strF;
    }

    /**
     * Parser where on earth id from xml
     * 
     * @param docWOEID
     * @return
     */
    public static String parserWOEIDData(Document docWOEID) {
        String strWOEID = null;
        if (null == docWOEID) {
            Log.e(TAG, "Invalid doc weather");
        } else {
            try {
                Element root = docWOEID.getDocumentElement();
                root.normalize();
                String strPlaceType = "undefined";
                int intElementCounter = 0;
                // Scans placeTypeName elements in document order until one equals "town", ignoring
                // case. If none matches, item() returns null past the end, the dereference throws,
                // and the outer catch leaves the WOEID null.
                while (!("town".equalsIgnoreCase(strPlaceType))) {
                    // Loop until we find the right data
                    strPlaceType = root.getElementsByTagName("placeTypeName").item(intElementCounter)
                            .getFirstChild().getNodeValue();
                    intElementCounter++;
                }
                try {
                    // The counter was already incremented past the match, so counter-1 is the
                    // index of the first town. The woeid element at that same index is taken as
                    // its id.
                    strWOEID = root.getElementsByTagName("woeid").item(intElementCounter - 1)
                            .getFirstChild().getNodeValue();
                } catch (Exception e) {
                    Log.e(TAG, "Something wrong with children doc data");
                }
            } catch (Exception e) {
                Log.e(TAG, "Something wrong with root doc data");
            }
        }

        return strWOEID;
    }

    /**
     * parser the ArrayList of locations
     * 
     * @param docWOEID
     * @return
     */
    public static ArrayList<String> parserLocationData(Document docWOEID) {
        ArrayList<String> sLoc;
        if (null == docWOEID) {
            Log.e(TAG, "Invalid doc weather");
            sLoc = null;
        } else {
            sLoc = new ArrayList<String>();
            try {
                Element root = docWOEID.getDocumentElement();
                root.normalize();
                // The bound counts placeTypeName elements, so white space between places adds no
                // index. An index past the end of another tag list makes item() return null, and
                // the outer catch then discards the whole list and returns null.
                int iNodes = root.getElementsByTagName("placeTypeName").getLength();
                Log.d(TAG, "Nodes location found : " + iNodes);
                for (int i = 0; i < iNodes; i++) {
                    String strPlaceType = root.getElementsByTagName("placeTypeName").item(i)
                            .getFirstChild().getNodeValue();
                    if (!("town".equalsIgnoreCase(strPlaceType))) {
                        continue;
                    }
                    try {
                        String strName = root.getElementsByTagName("name").item(i).getFirstChild()
                                .getNodeValue();
                        String strAdmin = root.getElementsByTagName("admin1").item(i)
                                .getFirstChild().getNodeValue();
                        String strCountry = root.getElementsByTagName("country").item(i)
                                .getFirstChild().getNodeValue();
                        // Entries take the form "name, admin1, country". A town missing any of
                        // these is skipped by the inner catch.
                        sLoc.add(strName + ", " + strAdmin + ", " + strCountry);
                    } catch (Exception e) {
                        Log.e(TAG, "Something wrong with children doc data");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Something wrong with root doc data");
                sLoc = null;
            }
        }
        return sLoc;
    }

    /**
     * create GET request to get WOEID
     * 
     * @param strQuerry
     * @return
     */
    public static String createQuerryGetWoeid(String strQuerry) {
        String strWOEID = null;

        if (null == strQuerry) {
            strWOEID = null;
        } else {
            // The query text is placed between quotes without encoding, and the results are capped
            // at 50 places.
            strWOEID = "http://where.yahooapis.com/v1/places.q('" + strQuerry
                    + "');start=0;count=50?appid=" + WeatherDataHelper.YahooAppID;
        }

        return strWOEID;
    }
}
