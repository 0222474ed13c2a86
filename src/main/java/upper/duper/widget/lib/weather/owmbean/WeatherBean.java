/*
 * Field names must match the JSON keys, since none is renamed. Every field is a String, so Gson
 * keeps numbers as text, and TaskGetWeather turns dt, timezone, sunrise and sunset into longs with
 * Long.parseLong. Keys missing from the answer leave their fields null.
 */
package upper.duper.widget.lib.weather.owmbean;

import java.util.List;

/**
 * OpenWeatherMap's current weather, read with Gson.
 */
public class WeatherBean {
    private Coord coord;
    /**
     * TaskGetWeather reads only the first element.
     */
    private List<Weather> weather;
    /**
     * The same block type as a forecast item's.
     */
    private OwmList.Main main;
    private String visibility;
    private Wind wind;
    /**
     * TaskGetWeather adds the timezone offset to it before converting it to a date string.
     */
    private String dt;
    private Sys sys;
    /** Offset from UTC in seconds. */
    private String timezone;
    private String name;

    public Coord getCoord() {
        return coord;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public OwmList.Main getMain() {
        return main;
    }

    public String getVisibility() {
        return visibility;
    }

    public Wind getWind() {
        return wind;
    }

    public String getDt() {
        return dt;
    }

    public Sys getSys() {
        return sys;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getName() {
        return name;
    }

    public static class Coord {
        private String lat;
        private String lon;

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }

    public static class Weather {
        /**
         * TaskGetWeather stores it joined with icon as "id|icon".
         */
        private String id;
        private String description;
        private String icon;

        public String getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }
    }

    public static class Wind {
        private String speed;
        private String deg;

        public String getSpeed() {
            return speed;
        }

        public String getDeg() {
            return deg;
        }
    }

    public static class Sys {
        private String country;
        /** Unix seconds, UTC. */
        private String sunrise;
        /**
         * In the same form as sunrise; both are moved by timezone before being stored.
         */
        private String sunset;

        public String getCountry() {
            return country;
        }

        public String getSunrise() {
            return sunrise;
        }

        public String getSunset() {
            return sunset;
        }
    }
}
