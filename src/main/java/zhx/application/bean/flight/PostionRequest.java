/*
 * Setter-only pair of keys, firstSegmentKey and flightsKey, named like the keys in
 * DepartureFlightResponseV2; an unset key stays null.
 */
package zhx.application.bean.flight;

public class PostionRequest {
    private String firstSegmentKey;
    private String flightsKey;

    public void setFirstSegmentKey(String firstSegmentKey) {
        this.firstSegmentKey = firstSegmentKey;
    }

    public void setFlightsKey(String flightsKey) {
        this.flightsKey = flightsKey;
    }
}
