/*
 * Pulls a timezone identifier out of an XML DOM document and wraps it in a BeanTimezoneInfo,
 * passing null for every other constructor argument. A null document or any exception while
 * reading is logged and yields null.
 */
package upper.duper.widget.lib.weather;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TimezoneHelper {
    private final static String TAG = "TimezoneHelper";
    private final static String ATT_TZ_TIMEZONE_ID = "timezoneId";

    public static BeanTimezoneInfo parserTimezoneInfo(Document doc) {

        BeanTimezoneInfo timezoneInfo = null;
        if (doc == null) {
            Log.e(TAG, "Invalid doc timezone");
        } else {
            String timezoneId;
            try {
                Element root = doc.getDocumentElement();
                root.normalize();
                // If no timezoneId element exists, item(0) returns null, and the resulting
                // NullPointerException is caught below, so the method returns null.
                timezoneId = root.getElementsByTagName(ATT_TZ_TIMEZONE_ID).item(0).getTextContent();
            } catch (Exception e) {
                Log.e(TAG, "Something wrong with parser data");
                return timezoneInfo;
            }
            timezoneInfo = new BeanTimezoneInfo(null, null, null, null, timezoneId, null, null, null, null, null, null);
        }
        return timezoneInfo;
    }

}
