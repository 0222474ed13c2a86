package upper.duper.widget.lib.weather.owmbean;

/**
 * One item of OpenWeatherMap's 5 day / 3 hour forecast, read with Gson.
 */
public class OwmList {
    private String dt_txt;
    private Main main;

    public String getDt_txt() {
        return dt_txt;
    }

    public Main getMain() {
        return main;
    }

    /**
     * The "main" block, as both the forecast items and the current weather carry it.
     */
    public static class Main {
        private String temp;
        private String feels_like;
        private String pressure;
        private String humidity;

        public String getTemp() {
            return temp;
        }

        public String getFeels_like() {
            return feels_like;
        }

        public String getPressure() {
            return pressure;
        }

        public String getHumidity() {
            return humidity;
        }
    }
}
