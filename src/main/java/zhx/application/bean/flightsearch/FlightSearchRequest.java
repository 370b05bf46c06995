/*
 * Holds domestic search parameters; the city codes and both dates have getters and setters, while
 * airline, segtype and times are setter-only. All values are Strings stored as given, with no
 * format check.
 */
package zhx.application.bean.flightsearch;

/** 国内航班查询请求 */
public class FlightSearchRequest {
    private String depCityCode;
    private String arrCityCode;
    private String depDate;
    private String arrDate;
    private String airline;
    private String segtype;
    private String times;

    public String getDepCityCode() {
        return depCityCode;
    }

    public void setDepCityCode(String depCityCode) {
        this.depCityCode = depCityCode;
    }

    public String getArrCityCode() {
        return arrCityCode;
    }

    public void setArrCityCode(String arrCityCode) {
        this.arrCityCode = arrCityCode;
    }

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getArrDate() {
        return arrDate;
    }

    /**
     * Independent of depDate; nothing here checks that it is later, or set at all.
     */
    public void setArrDate(String arrDate) {
        this.arrDate = arrDate;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setSegtype(String segtype) {
        this.segtype = segtype;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
