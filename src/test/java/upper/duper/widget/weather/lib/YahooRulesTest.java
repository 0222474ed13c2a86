/*
 * Checks, under Robolectric, the rules of the Yahoo-based lookup against small hand-built inputs.
 * Place XML is parsed into DOM documents and handed to WeatherDataHelper, and weather RSS to
 * YahooWeatherHelper. Utility is checked for weather-code-to-image mapping, which goes through the
 * Application's state, and for minute differences between two timestamps.
 */
package upper.duper.widget.weather.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

/** The rules of the older, Yahoo-based lookup. */
@RunWith(RobolectricTestRunner.class)
public class YahooRulesTest {

    /**
     * The default factory is not namespace-aware, so the undeclared yweather: prefix in the RSS
     * below still parses and stays part of each element's name.
     */
    private static Document doc(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Country and region are built from the WOEID ("C2", "R2"), so each expected string shows
     * where every field lands: name, then admin1, then country.
     */
    private static String place(String woeid, String type, String name) {
        return "<place><woeid>" + woeid + "</woeid><placeTypeName>" + type + "</placeTypeName><name>" + name
                + "</name><country>C" + woeid + "</country><admin1>R" + woeid + "</admin1></place>";
    }

    @Test
    public void placesTakeOnlyTowns() throws Exception {
        // The State comes first, so getting "2" shows that non-Town places are skipped rather than
        // taking the first place.
        Document places = doc("<places>" + place("1", "State", "A") + place("2", "Town", "B") + place("3", "Town", "C") + "</places>");

        assertEquals("2", WeatherDataHelper.parserWOEIDData(places));
        assertEquals(Arrays.asList("B, R2, C2", "C, R3, C3"), WeatherDataHelper.parserLocationData(places));
        assertNull(WeatherDataHelper.parserWOEIDData(doc("<places>" + place("1", "State", "A") + "</places>")));
        // Newlines between elements, as a real places response has, must not turn into extra
        // entries.
        assertEquals(Arrays.asList("B, R2, C2"), WeatherDataHelper.parserLocationData(doc("<places>\n" + place("2", "Town", "B") + "\n</places>")));
    }

    @Test
    public void celsiusToFahrenheitRounds() {
        // 21 C is 69.8 F and -3 C is 26.6 F, so "70" and "27" show rounding; truncation would give
        // 69 and 26.
        assertEquals("70", WeatherDataHelper.convertC2F("21"));
        assertEquals("27", WeatherDataHelper.convertC2F("-3"));
        assertEquals("", WeatherDataHelper.convertC2F(null));
    }

    @Test
    public void weatherWithAnElementMissingGivesNull() throws Exception {
        String head = "<rss><channel><yweather:location city=\"Oslo\" region=\"Oslo\" country=\"Norway\"/>"
                + "<yweather:units temperature=\"C\" distance=\"km\" pressure=\"mb\" speed=\"km/h\"/>"
                + "<yweather:wind chill=\"-4\" direction=\"20\" speed=\"5.4\"/>"
                + "<yweather:atmosphere humidity=\"88\" visibility=\"8\" pressure=\"1003\"/>"
                + "<item><yweather:condition text=\"Snow\" code=\"16\" temp=\"-3\" date=\"Thu\"/></item>";
        // Kept apart from head so that the second parse can drop just this element.
        String astronomy = "<yweather:astronomy sunrise=\"9:17 am\" sunset=\"3:12 pm\"/>";

        BeanWeatherInfo info = YahooWeatherHelper.parserYahooWeatherInfo(doc(head + astronomy + "</channel></rss>"));
        assertEquals("Oslo Norway -4 16 -3 km/h 8 3:12 pm", info.getCity() + " " + info.getCountry() + " " + info.getWindTemp()
                + " " + info.getCode() + " " + info.getTemp() + " " + info.getSpeedUnit() + " " + info.getVisibility() + " " + info.getSunset());
        // With astronomy missing, the whole result is expected to be null, not a partly filled
        // bean.
        assertNull(YahooWeatherHelper.parserYahooWeatherInfo(doc(head + "</channel></rss>")));
    }

    @Test
    public void yahooCodesMapToTheWidgetsImages() {
        Application app = RuntimeEnvironment.getApplication();
        // Code 48 is not one of the codes paired with another suffix, and it is expected to give
        // the same "_3200" image as 3200.
        String[][] cases = { { "0", "_thunderstorm" }, { "47", "_thunderstorm" }, { "5", "_snow" }, { "8", "_freezingrain" },
                { "9", "_drizzle" }, { "40", "_rain" }, { "19", "_haze" }, { "44", "_cloudy" }, { "29", "_cloudy_night" },
                { "33", "_clear_night" }, { "36", "_clear" }, { "3200", "_3200" }, { "48", "_3200" } };
        for (String[] c : cases) {
            Utility.setCode(c[0], app);
            // The code is the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], Utility.getCode(app));
        }
    }

    @Test
    public void minutesBetweenTwoDates() {
        // This pair crosses midnight, and the 59 extra seconds are dropped, not rounded up to 91.
        assertEquals(90, Utility.getMinutesDiff("2026-12-17 23:00:00", "2026-12-18 00:30:59"));
        // Swapping the arguments gives a negative result, so the second time is taken minus the
        // first.
        assertEquals(-90, Utility.getMinutesDiff("2026-12-18 00:30:00", "2026-12-17 23:00:00"));
    }
}
