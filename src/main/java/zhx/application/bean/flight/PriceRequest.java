/*
 * Setter-only trio of keys, flightsKey, firstSegmentKey and priceKey, named like the keys the
 * flight responses and PriceBean expose; an unset key stays null.
 */
package zhx.application.bean.flight;

public class PriceRequest {
    private String flightsKey;
    private String firstSegmentKey;
    private String priceKey;

    public void setFlightsKey(String flightsKey) {
        this.flightsKey = flightsKey;
    }

    public void setFirstSegmentKey(String firstSegmentKey) {
        this.firstSegmentKey = firstSegmentKey;
    }

    public void setPriceKey(String priceKey) {
        this.priceKey = priceKey;
    }
}
