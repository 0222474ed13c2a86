/*
 * Holds one weather report as Strings, with no parsing or checks: whatever the constructor or a
 * setter receives, including null, is stored as is. YahooWeatherHelper fills it through the
 * 18-argument constructor and then setTemp. TaskSearchLocationAuto reads every getter and copies
 * each value into Utility storage. The no-argument constructor fills every field with the "No
 * data" placeholder.
 */
package upper.duper.widget.weather.lib;

/**
 * Bean to hold data
 * 
 */
public class BeanWeatherInfo {

    /**
     * The placeholder used for every field by the no-argument constructor and as the starting
     * value of m_Temp.
     */
    private static final String DEFAULT_DATA = "No data";

    private String m_City;
    private String m_Region;
    private String m_Country;
    /**
     * The parser fills this from the wind element's chill attribute, so it is a wind-chill reading
     * and not the air temperature.
     */
    private String m_WindTemp;
    private String m_WindDirection;
    private String m_WindSpeed;
    private String m_Text;
    private String m_Code;
    private String m_Date;
    /**
     * The four unit fields hold the units element's temperature, distance, pressure and speed
     * attributes, as the feed wrote them.
     */
    private String m_TempUnit;
    private String m_DistUnit;
    private String m_PressUnit;
    private String m_SpeedUnit;
    private String m_Humidity;
    /**
     * Exposed as getVisibility and setVisibility, not under the field's short name.
     */
    private String m_Visi;
    private String m_Pressure;
    private String m_Sunrise;
    private String m_Sunset;
    // Read from the condition element's temp attribute; the parser sets it after construction.
    private String m_Temp = DEFAULT_DATA;

    /**
     * Passes the placeholder in all 18 positions; m_Temp already holds it through its initializer,
     * since it is not a constructor parameter.
     */
    public BeanWeatherInfo() {
        this(DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA,
                DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA,
                DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA,
                DEFAULT_DATA, DEFAULT_DATA);
    }

    /**
     * Every parameter is a String, so swapped arguments still compile and silently land in the
     * wrong field. The order is three location fields, three wind fields, condition text, code and
     * date, four units (temperature, distance, pressure, speed), humidity, visibility, pressure,
     * sunrise and sunset. The temperature is not among them and must be set afterwards through
     * setTemp.
     */
    public BeanWeatherInfo(String strCity, String strRegion, String strCountry, String strWindTemp,
            String strWindDirection, String strWindSpeed, String strText, String strCode,
            String strDate, String strTempUnit, String strDistUnit, String strPressUnit,
            String strSpeedUnit, String strHum, String strVisi, String strPressure,
            String strSunrise, String strSunset) {
        m_City = strCity;
        m_Region = strRegion;
        m_Country = strCountry;
        m_WindTemp = strWindTemp;
        m_WindDirection = strWindDirection;
        m_WindSpeed = strWindSpeed;
        m_Text = strText;
        m_Code = strCode;
        m_Date = strDate;
        m_TempUnit = strTempUnit;
        m_DistUnit = strDistUnit;
        m_PressUnit = strPressUnit;
        m_SpeedUnit = strSpeedUnit;
        m_Humidity = strHum;
        m_Visi = strVisi;
        m_Pressure = strPressure;
        m_Sunrise = strSunrise;
        m_Sunset = strSunset;
    }

    public void setWindTemp(String windTemp) {
        m_WindTemp = windTemp;
    }

    public String getWindTemp() {
        return m_WindTemp;
    }

    public void setWindDirection(String windDirection) {
        m_WindDirection = windDirection;
    }

    public String getWindDirection() {
        return m_WindDirection;
    }

    public void setWindSpeed(String windSpeed) {
        m_WindSpeed = windSpeed;
    }

    public String getWindSpeed() {
        return m_WindSpeed;
    }

    public void setTempUnit(String tempUnit) {
        m_TempUnit = tempUnit;
    }

    public String getTempUnit() {
        return m_TempUnit;
    }

    public void setDistUnit(String distUnit) {
        m_DistUnit = distUnit;
    }

    public String getDistUnit() {
        return m_DistUnit;
    }

    public void setPressUnit(String pressUnit) {
        m_PressUnit = pressUnit;
    }

    public String getPressUnit() {
        return m_PressUnit;
    }

    public void setSpeedUnit(String speedUnit) {
        m_SpeedUnit = speedUnit;
    }

    public String getSpeedUnit() {
        return m_SpeedUnit;
    }

    public void setCode(String code) {
        m_Code = code;
    }

    public String getCode() {
        return m_Code;
    }

    public String getCity() {
        return m_City;
    }

    public void setCity(String city) {
        m_City = city;
    }

    public String getRegion() {
        return m_Region;
    }

    public void setRegion(String region) {
        m_Region = region;
    }

    public String getCountry() {
        return m_Country;
    }

    public void setCountry(String country) {
        m_Country = country;
    }

    public String getDate() {
        return m_Date;
    }

    public void setDate(String date) {
        m_Date = date;
    }

    public String getText() {
        return m_Text;
    }

    public void setText(String strText) {
        m_Text = strText;
    }

    public String getHumidity() {
        return m_Humidity;
    }

    public void setHumidity(String humidity) {
        m_Humidity = humidity;
    }

    public String getVisibility() {
        return m_Visi;
    }

    public void setVisibility(String visibility) {
        m_Visi = visibility;
    }

    public String getPressure() {
        return m_Pressure;
    }

    public void setPressure(String pressure) {
        m_Pressure = pressure;
    }

    public String getSunrise() {
        return m_Sunrise;
    }

    public void setSunrise(String sunrise) {
        m_Sunrise = sunrise;
    }

    public String getSunset() {
        return m_Sunset;
    }

    /**
     * The only way to change the temperature after construction; the parser calls it right after
     * building the bean.
     */
    public void setTemp(String temp) {
        m_Temp = temp;
    }

    public String getTemp() {
        return m_Temp;
    }

    /**
     * Pairs with getSunset above; the setter stands apart from its getter but writes the same
     * field.
     */
    public void setSunset(String sunset) {
        m_Sunset = sunset;
    }

}
