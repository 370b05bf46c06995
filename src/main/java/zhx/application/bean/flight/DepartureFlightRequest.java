/*
 * Collects outbound international query parameters through setters alone: each of the twelve
 * String fields has a setter and none has a getter, and any field left unset stays null. All
 * values, dates included, are stored as given with no parsing or format check, so callers must
 * already supply whatever format the receiver expects. The names dot, sort, timeSlot, airportsDep
 * and airportsArr recur in DesFlightRequest.
 */
package zhx.application.bean.flight;

/** 国际航班去程查询请求 */
public class DepartureFlightRequest {
    private String depDate;
    private String rtnDate;
    private String depCity;
    private String arrCity;
    private String dot;
    private String sort;
    private String airlines;
    private String timeSlot;
    private String queryType;
    private String airportsDep;
    private String airportsArr;
    private String times;

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    /**
     * Independent of depDate; nothing here checks that it is later, or set at all.
     */
    public void setRtnDate(String rtnDate) {
        this.rtnDate = rtnDate;
    }

    public void setDepCity(String depCity) {
        this.depCity = depCity;
    }

    public void setArrCity(String arrCity) {
        this.arrCity = arrCity;
    }

    public void setDot(String dot) {
        this.dot = dot;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setAirlines(String airlines) {
        this.airlines = airlines;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setAirportsDep(String airportsDep) {
        this.airportsDep = airportsDep;
    }

    public void setAirportsArr(String airportsArr) {
        this.airportsArr = airportsArr;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
