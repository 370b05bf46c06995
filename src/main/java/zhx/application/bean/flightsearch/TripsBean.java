/*
 * Wraps one list of FlightInfoBean; null until filled from outside.
 */
package zhx.application.bean.flightsearch;

import java.util.List;

public class TripsBean {
    private List<FlightInfoBean> flights;

    public List<FlightInfoBean> getFlights() {
        return flights;
    }
}
