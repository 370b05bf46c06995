/*
 * Setter-only parameters for a return-leg international query: firstSegmentKey shares its name
 * with the key in DepartureFlightResponseV2's FirstSegmentsBean, and the other five fields repeat
 * filters of DepartureFlightRequest; unset fields stay null.
 */
package zhx.application.bean.flight;

/** 国际航班返程查询请求 */
public class DesFlightRequest {
    private String dot;
    private String sort;
    private String timeSlot;
    private String firstSegmentKey;
    private String airportsDep;
    private String airportsArr;

    public void setDot(String dot) {
        this.dot = dot;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setFirstSegmentKey(String firstSegmentKey) {
        this.firstSegmentKey = firstSegmentKey;
    }

    public void setAirportsDep(String airportsDep) {
        this.airportsDep = airportsDep;
    }

    public void setAirportsArr(String airportsArr) {
        this.airportsArr = airportsArr;
    }
}
