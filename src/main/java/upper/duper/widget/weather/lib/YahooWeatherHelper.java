/*
 * Copies a Yahoo weather feed's DOM into a BeanWeatherInfo. It reads the first occurrence of each
 * of six yweather elements and takes the named attributes from each. All reads share one try, so a
 * missing element or attribute makes the method return null rather than a partly filled bean. The
 * temperature goes in through setTemp after the bean is built, because the bean's constructor has
 * no parameter for it.
 */
package upper.duper.widget.weather.lib;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Helper for Yahoo API
 * 
 */
public class YahooWeatherHelper {

    private static final String TAG = "YahooWeatherHelper";

    // Yahoo API tags
    private static final String PARAM_YAHOO_ATMOSPHERE = "yweather:atmosphere";
    /**
     * Attribute names read from the atmosphere element. "pressure" appears here and again among
     * the unit names, but each is read from its own element.
     */
    private static final String ATT_YAHOO_HUMIDITY = "humidity";
    private static final String ATT_YAHOO_VISI = "visibility";
    private static final String ATT_YAHOO_PRESS = "pressure";

    /**
     * Sunrise and sunset attributes of the astronomy element, kept as the feed's text.
     */
    private static final String PARAM_YAHOO_ASTRONOMY = "yweather:astronomy";
    private static final String ATT_YAHOO_SUNRISE = "sunrise";
    private static final String ATT_YAHOO_SUNSET = "sunset";

    /**
     * Condition attributes: description text, condition code, observation date and current
     * temperature.
     */
    private static final String PARAM_YAHOO_CONDITION = "yweather:condition";
    private static final String ATT_YAHOO_TEXT = "text";
    private static final String ATT_YAHOO_CODE = "code";
    private static final String ATT_YAHOO_DATE = "date";
    private static final String ATT_YAHOO_TEMP = "temp";

    /**
     * Tag names include the "yweather:" prefix because DOM getElementsByTagName matches the full
     * tag name. A feed using another prefix would match nothing.
     */
    private static final String PARAM_YAHOO_LOCATION = "yweather:location";
    private static final String ATT_YAHOO_CITY = "city";
    private static final String ATT_YAHOO_REGION = "region";
    private static final String ATT_YAHOO_COUNTRY = "country";

    private static final String PARAM_YAHOO_UNIT = "yweather:units";
    private static final String ATT_YAHOO_TEMP_UNIT = "temperature";
    private static final String ATT_YAHOO_PRESS_UNIT = "pressure";
    private static final String ATT_YAHOO_DIST_UNIT = "distance";
    /**
     * "speed" is also the wind attribute name below. The two are kept apart only because they are
     * read from different elements.
     */
    private static final String ATT_YAHOO_SPEED_UNIT = "speed";

    private static final String PARAM_YAHOO_WIND = "yweather:wind";
    /**
     * The wind element's chill value fills the bean's wind-temp field.
     */
    private static final String ATT_YAHOO_WIND_TEMP = "chill";
    private static final String ATT_YAHOO_WIND_DIRECTION = "direction";
    private static final String ATT_YAHOO_WIND_SPEED = "speed";

    /**
     * Parser document and get weather data
     * 
     * @param docWeather data from server
     * @return BeanWeatherInfo represents condition in xml
     */
    public static BeanWeatherInfo parserYahooWeatherInfo(Document docWeather) {
        // Stays null when no document is given; nothing is logged beyond the error line.
        BeanWeatherInfo myBWI = null;

        if (null == docWeather) {
            Log.e(TAG, "Invalid doc weather");
        } else {
            // All locals start null. A value can stay null only when an element's attribute map is
            // null, because every other failure leaves through the catch.
            String strCity = null;
            String strRegion = null;
            String strCountry = null;
            String strTempUnit = null;
            String strDistUnit = null;
            String strPressUnit = null;
            String strSpeedUnit = null;
            String strWindTemp = null;
            String strWindDirection = null;
            String strWindSpeed = null;
            String strText = null;
            String strCode = null;
            String strDate = null;
            String strTemp = null;
            String strHumidity = null;
            String strVisi = null;
            String strPressure = null;
            String strSunrise = null;
            String strSunset = null;

            try {
                Element root = docWeather.getDocumentElement();
                // normalize merges adjacent text nodes before reading. The attribute values read
                // below are returned as written.
                root.normalize();

                // Parser locate data
                NamedNodeMap locationNode = root.getElementsByTagName(PARAM_YAHOO_LOCATION).item(0)
                        .getAttributes();
                // item(0) is null when the tag is absent, and calling getAttributes on it throws
                // before this check. The check guards only against a node that has no attribute
                // map.
                if (locationNode != null) {
                    // getNamedItem returns null for a missing attribute, so getNodeValue then
                    // throws and the whole parse yields null.
                    strCity = locationNode.getNamedItem(ATT_YAHOO_CITY).getNodeValue();
                    strRegion = locationNode.getNamedItem(ATT_YAHOO_REGION).getNodeValue();
                    strCountry = locationNode.getNamedItem(ATT_YAHOO_COUNTRY).getNodeValue();
                }

                // Parser unit data
                NamedNodeMap unitNode = root.getElementsByTagName(PARAM_YAHOO_UNIT).item(0)
                        .getAttributes();
                if (unitNode != null) {
                    // Example: <yweather:units temperature="C" distance="km" pressure="mb"
                    // speed="km/h"/> gives the temperature, distance, pressure and speed units
                    // "C", "km", "mb" and "km/h".
                    strTempUnit = unitNode.getNamedItem(ATT_YAHOO_TEMP_UNIT).getNodeValue();
                    strDistUnit = unitNode.getNamedItem(ATT_YAHOO_DIST_UNIT).getNodeValue();
                    strPressUnit = unitNode.getNamedItem(ATT_YAHOO_PRESS_UNIT).getNodeValue();
                    strSpeedUnit = unitNode.getNamedItem(ATT_YAHOO_SPEED_UNIT).getNodeValue();
                }

                // Parser atmosphere data
                NamedNodeMap atmosNode = root.getElementsByTagName(PARAM_YAHOO_ATMOSPHERE).item(0)
                        .getAttributes();
                if (atmosNode != null) {
                    strHumidity = atmosNode.getNamedItem(ATT_YAHOO_HUMIDITY).getNodeValue();
                    strVisi = atmosNode.getNamedItem(ATT_YAHOO_VISI).getNodeValue();
                    strPressure = atmosNode.getNamedItem(ATT_YAHOO_PRESS).getNodeValue();
                }

                // Parser condition data
                NamedNodeMap conditionNode = root.getElementsByTagName(PARAM_YAHOO_CONDITION).item(0)
                        .getAttributes();
                if (conditionNode != null) {
                    // Every value stays a String, including the numeric code and temperature; any
                    // conversion is left to the caller.
                    strText = conditionNode.getNamedItem(ATT_YAHOO_TEXT).getNodeValue();
                    strCode = conditionNode.getNamedItem(ATT_YAHOO_CODE).getNodeValue();
                    strDate = conditionNode.getNamedItem(ATT_YAHOO_DATE).getNodeValue();
                    strTemp = conditionNode.getNamedItem(ATT_YAHOO_TEMP).getNodeValue();
                }

                // Parse wind data
                NamedNodeMap windNode = root.getElementsByTagName(PARAM_YAHOO_WIND).item(0)
                        .getAttributes();
                if (windNode != null) {
                    // Example: <yweather:wind chill="21" direction="180" speed="11"/> gives a wind
                    // temp of "21", a direction of "180" and a speed of "11".
                    strWindTemp = windNode.getNamedItem(ATT_YAHOO_WIND_TEMP).getNodeValue();
                    strWindDirection = windNode.getNamedItem(ATT_YAHOO_WIND_DIRECTION).getNodeValue();
                    strWindSpeed = windNode.getNamedItem(ATT_YAHOO_WIND_SPEED).getNodeValue();
                }

                // Parser astronomy data
                NamedNodeMap astroNode = root.getElementsByTagName(PARAM_YAHOO_ASTRONOMY).item(0)
                        .getAttributes();
                if (astroNode != null) {
                    strSunrise = astroNode.getNamedItem(ATT_YAHOO_SUNRISE).getNodeValue();
                    strSunset = astroNode.getNamedItem(ATT_YAHOO_SUNSET).getNodeValue();
                }

            } catch (Exception e) {
                Log.e(TAG, "Something wrong with parser data");
                // Returning here drops every value already read, so TaskSearchLocationAuto sees a
                // failed lookup and keeps its stored data.
                return null;
            }

            // The arguments follow the bean's constructor order exactly; because all of them are
            // Strings, the compiler would not catch a swap.
            myBWI = new BeanWeatherInfo(strCity, strRegion, strCountry, strWindTemp,
                    strWindDirection, strWindSpeed, strText, strCode, strDate, strTempUnit,
                    strDistUnit, strPressUnit, strSpeedUnit, strHumidity, strVisi, strPressure,
                    strSunrise, strSunset);
            // Set apart from the constructor, because the bean takes the temperature only through
            // setTemp.
            myBWI.setTemp(strTemp);

        }

        return myBWI;
    }

}
