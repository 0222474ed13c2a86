package upper.duper.widget.lib.weather.owmbean;

import java.util.List;

/**
 * OpenWeatherMap's 5 day / 3 hour forecast, read with Gson.
 */
public class WeatherBeanForecast {
    private String cnt;
    private List<OwmList> list;
    private City city;

    public String getCnt() {
        return cnt;
    }

    public List<OwmList> getList() {
        return list;
    }

    public City getCity() {
        return city;
    }

    public static class City {
        /** Offset from UTC in seconds. */
        private String timezone;

        public String getTimezone() {
            return timezone;
        }
    }
}
