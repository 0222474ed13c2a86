/*
 * Stand-in for the weather services that the app calls and that can't be reached here:
 * OpenWeatherMap's current weather and 5 day / 3 hour forecast (JSON) and Yahoo's place search
 * (places XML) and weather (RSS). It answers on loopback from a small table of places that it
 * ships, with values worked out from each place's climate and the current time. It serves requests
 * sent to it directly and as an HTTP proxy (absolute-form request lines), so that the JVM's
 * http.proxyHost and http.proxyPort settings point the app's own URLs at it.
 */
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class WeatherStubServer {

    /** A place and its climate: temperature in C, wind in m/s, pressure in hPa, visibility in m. */
    static final class Place {
        final String woeid, type, name, region, country, countryCode;
        final double lat, lon;
        final int offset, sunriseMin, sunsetMin, owmId, yahooCode, humidity, pressure, windDeg, visibility;
        final double temp, wind;
        final String owmMain, description, icon, yahooText;

        Place(String woeid, String type, String name, String region, String country, String countryCode,
                double lat, double lon, int offset, int sunriseMin, int sunsetMin, double temp, int humidity,
                int pressure, double wind, int windDeg, int visibility, int owmId, String owmMain,
                String description, String icon, int yahooCode, String yahooText) {
            this.woeid = woeid; this.type = type; this.name = name; this.region = region;
            this.country = country; this.countryCode = countryCode; this.lat = lat; this.lon = lon;
            this.offset = offset; this.sunriseMin = sunriseMin; this.sunsetMin = sunsetMin;
            this.temp = temp; this.humidity = humidity; this.pressure = pressure; this.wind = wind;
            this.windDeg = windDeg; this.visibility = visibility; this.owmId = owmId;
            this.owmMain = owmMain; this.description = description; this.icon = icon;
            this.yahooCode = yahooCode; this.yahooText = yahooText;
        }
    }

    static final List<Place> PLACES = List.of(
            new Place("44418", "Town", "London", "England", "United Kingdom", "GB", 51.51, -0.13, 0,
                    8 * 60 + 3, 15 * 60 + 53, 8.4, 81, 1012, 4.6, 240, 10000, 803, "Clouds", "broken clouds", "04", 26, "Cloudy"),
            new Place("615702", "Town", "Paris", "Ile-de-France", "France", "FR", 48.85, 2.35, 3600,
                    8 * 60 + 40, 16 * 60 + 55, 10.2, 76, 1015, 3.1, 200, 9000, 500, "Rain", "light rain", "10", 11, "Showers"),
            new Place("2347563", "State", "Texas", "Texas", "United States", "US", 31.0, -100.0, -21600,
                    7 * 60 + 30, 17 * 60 + 40, 15.0, 50, 1019, 5.0, 180, 16000, 800, "Clear", "clear sky", "01", 32, "Sunny"),
            new Place("2467213", "Town", "Paris", "Texas", "United States", "US", 33.66, -95.56, -21600,
                    7 * 60 + 20, 17 * 60 + 25, 14.0, 55, 1020, 5.1, 180, 16000, 800, "Clear", "clear sky", "01", 32, "Sunny"),
            new Place("1118370", "Town", "Tokyo", "Tokyo", "Japan", "JP", 35.68, 139.69, 32400,
                    6 * 60 + 45, 16 * 60 + 30, 6.5, 45, 1021, 2.6, 330, 10000, 800, "Clear", "clear sky", "01", 32, "Sunny"),
            new Place("1105779", "Town", "Sydney", "New South Wales", "Australia", "AU", -33.87, 151.21, 39600,
                    5 * 60 + 40, 20 * 60 + 5, 24.3, 62, 1009, 6.2, 90, 10000, 211, "Thunderstorm", "thunderstorm", "11", 4, "Thunderstorms"),
            new Place("862592", "Town", "Oslo", "Oslo", "Norway", "NO", 59.91, 10.75, 3600,
                    9 * 60 + 17, 15 * 60 + 12, -3.5, 88, 1003, 1.5, 20, 8000, 600, "Snow", "light snow", "13", 16, "Snow"));

    private static HttpServer server;

    /**
     * Starts the server once on loopback and points the JVM's HTTP proxy settings at it. Returns
     * its port.
     */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", WeatherStubServer::handle);
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        if (path.startsWith("/data/2.5/")) {
            // If a request has neither q nor lat and lon, parseDouble throws here. OpenWeatherMap
            // answers such a request with a JSON error body instead.
            Place p = query.containsKey("q") ? findTown(query.get("q"))
                    : nearestTown(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
            // Any value but "imperial", and no value at all, gives Celsius. OpenWeatherMap gives
            // Kelvin when units is absent and Celsius only for "metric".
            boolean imperial = "imperial".equals(query.get("units"));
            if (p == null) {
                status = 404;
                body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
            } else if (path.endsWith("/forecast")) {
                body = owmForecast(p, imperial, System.currentTimeMillis() / 1000);
            } else {
                body = owmWeather(p, imperial, System.currentTimeMillis() / 1000);
            }
        } else if (path.startsWith("/v1/places.q('")) {
            body = yahooPlaces(path.substring("/v1/places.q('".length(), path.indexOf("')")));
        } else if (path.equals("/forecastrss")) {
            body = yahooWeather(query.get("w"), "f".equals(query.get("u")), System.currentTimeMillis() / 1000);
        } else {
            status = 404;
            body = "not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/xml");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** "name", "name, country" (name or code) or "name, region, country", in any case. */
    static boolean matches(Place p, String text) {
        String[] parts = text.split("\\s*,\\s*");
        if (!parts[0].trim().equalsIgnoreCase(p.name))
            return false;
        String country = parts[parts.length - 1];
        boolean countryOk = parts.length == 1 || country.equalsIgnoreCase(p.country) || country.equalsIgnoreCase(p.countryCode);
        return countryOk && (parts.length < 3 || parts[1].equalsIgnoreCase(p.region));
    }

    static Place findTown(String text) {
        for (Place p : PLACES)
            if (p.type.equals("Town") && matches(p, text))
                return p;
        return null;
    }

    static Place nearestTown(double lat, double lon) {
        Place best = null;
        double bestDist = Double.MAX_VALUE;
        for (Place p : PLACES) {
            double dLat = Math.toRadians(p.lat - lat), dLon = Math.toRadians(p.lon - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.lat)) * Math.pow(Math.sin(dLon / 2), 2);
            if (p.type.equals("Town") && a < bestDist) {
                bestDist = a;
                best = p;
            }
        }
        return best;
    }

    /** The temperature in C at a time: warmest at three in the afternoon, local time. */
    static double tempAt(Place p, long unix) {
        double localHour = ((unix + p.offset) % 86400) / 3600.0;
        return p.temp + 3 * Math.sin(2 * Math.PI * (localHour - 9) / 24);
    }

    static long localMidnight(Place p, long unix) {
        return unix - Math.floorMod(unix + p.offset, 86400L);
    }

    static boolean isDay(Place p, long unix) {
        long minute = Math.floorMod(unix + p.offset, 86400L) / 60;
        return minute >= p.sunriseMin && minute < p.sunsetMin;
    }

    static double temp(double c, boolean imperial) {
        return imperial ? c * 9 / 5 + 32 : c;
    }

    static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String owmWeather(Place p, boolean imperial, long now) {
        double t = tempAt(p, now);
        String icon = p.icon + (isDay(p, now) ? "d" : "n");
        long midnight = localMidnight(p, now);
        // The "id" carries the table's WOEID, not an OpenWeatherMap city id. Every value comes
        // from the fixed table and a time formula, not from measurements. Fields the real response
        // carries, such as clouds, base, temp_min and temp_max, are left out.
        return "{\"coord\":{\"lon\":" + p.lon + ",\"lat\":" + p.lat + "},"
                + "\"weather\":[{\"id\":" + p.owmId + ",\"main\":\"" + p.owmMain + "\",\"description\":\"" + p.description + "\",\"icon\":\"" + icon + "\"}],"
                + "\"main\":{\"temp\":" + fmt(temp(t, imperial)) + ",\"feels_like\":" + fmt(temp(t - 0.4 * p.wind, imperial))
                + ",\"pressure\":" + p.pressure + ",\"humidity\":" + p.humidity + "},"
                + "\"visibility\":" + p.visibility + ","
                + "\"wind\":{\"speed\":" + fmt(imperial ? p.wind * 2.23694 : p.wind) + ",\"deg\":" + p.windDeg + "},"
                + "\"dt\":" + now + ","
                + "\"sys\":{\"country\":\"" + p.countryCode + "\",\"sunrise\":" + (midnight + p.sunriseMin * 60L)
                + ",\"sunset\":" + (midnight + p.sunsetMin * 60L) + "},"
                + "\"timezone\":" + p.offset + ",\"id\":" + p.woeid + ",\"name\":\"" + p.name + "\",\"cod\":200}";
    }

    /** Forty items, three hours apart, from the next whole three hours in GMT. */
    static String owmForecast(Place p, boolean imperial, long now) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder list = new StringBuilder();
        long first = (now / 10800 + 1) * 10800;
        for (int i = 0; i < 40; i++) {
            long dt = first + i * 10800L;
            // Each item holds only dt, temp, humidity, the weather id and icon, and dt_txt.
            // OpenWeatherMap's forecast items also carry fields such as wind, clouds, pressure and
            // a weather description.
            list.append(i == 0 ? "" : ",").append("{\"dt\":").append(dt)
                    .append(",\"main\":{\"temp\":").append(fmt(temp(tempAt(p, dt), imperial)))
                    .append(",\"humidity\":").append(p.humidity).append("},\"weather\":[{\"id\":").append(p.owmId)
                    .append(",\"icon\":\"").append(p.icon).append(isDay(p, dt) ? "d" : "n").append("\"}]")
                    .append(",\"dt_txt\":\"").append(sdf.format(new Date(dt * 1000))).append("\"}");
        }
        return "{\"cod\":\"200\",\"message\":0,\"cnt\":40,\"list\":[" + list + "],"
                + "\"city\":{\"id\":" + p.woeid + ",\"name\":\"" + p.name + "\",\"country\":\"" + p.countryCode
                + "\",\"timezone\":" + p.offset + "}}";
    }

    /** Every place whose name, name with country, or region matches, each on its own line. */
    static String yahooPlaces(String text) {
        List<Place> found = new ArrayList<>();
        for (Place p : PLACES)
            if (matches(p, text) || p.region.equalsIgnoreCase(text.trim()))
                found.add(p);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><places start=\"0\" count=\"" + found.size() + "\">");
        for (Place p : found) {
            sb.append("\n<place><woeid>").append(p.woeid).append("</woeid><placeTypeName>").append(p.type)
                    .append("</placeTypeName><name>").append(p.name).append("</name><country code=\"").append(p.countryCode)
                    .append("\">").append(p.country).append("</country><admin1>").append(p.region).append("</admin1></place>");
        }
        return sb.append("</places>").toString();
    }

    static String clock(int minutes) {
        int h = minutes / 60 % 12;
        return (h == 0 ? 12 : h) + ":" + String.format(Locale.US, "%02d", minutes % 60) + (minutes < 720 ? " am" : " pm");
    }

    /** Yahoo's RSS for a WOEID; an unknown one gives a channel with no weather in it. */
    static String yahooWeather(String woeid, boolean f, long now) {
        Place p = null;
        for (Place q : PLACES)
            if (q.woeid.equals(woeid))
                p = q;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel>");
        if (p == null)
            return sb.append("<title>Yahoo! Weather - Error</title><item><title>City not found</title></item></channel></rss>").toString();
        double t = tempAt(p, now);
        boolean day = isDay(p, now);
        int code = p.yahooCode == 32 && !day ? 31 : p.yahooCode;
        String text = code == 31 ? "Clear" : p.yahooText;
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy h:mm a", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = sdf.format(new Date((now + p.offset) * 1000)).replace("AM", "am").replace("PM", "pm");
        sb.append("<title>Yahoo! Weather - ").append(p.name).append(", ").append(p.region).append("</title>")
                .append("<yweather:location city=\"").append(p.name).append("\" region=\"").append(p.region)
                .append("\" country=\"").append(p.country).append("\"/>")
                .append("<yweather:units temperature=\"").append(f ? "F" : "C").append("\" distance=\"").append(f ? "mi" : "km")
                .append("\" pressure=\"").append(f ? "in" : "mb").append("\" speed=\"").append(f ? "mph" : "km/h").append("\"/>")
                .append("<yweather:wind chill=\"").append(Math.round(temp(t - 0.4 * p.wind, f))).append("\" direction=\"").append(p.windDeg)
                .append("\" speed=\"").append(fmt(f ? p.wind * 2.23694 : p.wind * 3.6)).append("\"/>")
                .append("<yweather:atmosphere humidity=\"").append(p.humidity).append("\" visibility=\"")
                .append(fmt(f ? p.visibility / 1609.344 : p.visibility / 1000.0)).append("\" pressure=\"")
                .append(f ? fmt(p.pressure * 0.02953) : String.valueOf(p.pressure)).append("\" rising=\"0\"/>")
                .append("<yweather:astronomy sunrise=\"").append(clock(p.sunriseMin)).append("\" sunset=\"").append(clock(p.sunsetMin)).append("\"/>")
                .append("<item><title>Conditions for ").append(p.name).append("</title><yweather:condition text=\"").append(text)
                .append("\" code=\"").append(code).append("\" temp=\"").append(Math.round(temp(t, f)))
                .append("\" date=\"").append(date).append("\"/></item></channel></rss>");
        return sb.toString();
    }
}
