/*
 * Request body for a flight recommendation search. Callers set a flight type, a limit key and one
 * TripCondition per leg, and only the leg list can be read back.
 */
package zhx.application.bean.intlflight;

import java.util.List;

public class FlightRecRequest {
    private String flightType;
    private List<TripCondition> tripConditions;
    private String limitKey;

    public void setFlightType(String flightType) {
        this.flightType = flightType;
    }

    public List<TripCondition> getTripConditions() {
        return tripConditions;
    }

    public void setTripConditions(List<TripCondition> tripConditions) {
        this.tripConditions = tripConditions;
    }

    public void setLimitKey(String limitKey) {
        this.limitKey = limitKey;
    }
}
