package upper.duper.widget.weather.lib;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Fetches a URL over HTTP and parses the answer as XML.
 */
public class HttpConnectHelper {

    /**
     * The parser is not namespace-aware, so a tag such as "yweather:condition" keeps its whole
     * name. A failed request or a malformed answer throws.
     */
    public Document getDocumentFromURL(String strURL) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(strURL).openConnection();
        try (InputStream in = conn.getInputStream()) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } finally {
            conn.disconnect();
        }
    }
}
