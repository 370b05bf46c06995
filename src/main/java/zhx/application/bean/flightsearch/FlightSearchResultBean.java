/*
 * Top of a domestic search result: count and time as Strings and a list of TripsBean, each holding
 * flights; all null unless filled from outside these getters.
 */
package zhx.application.bean.flightsearch;

import java.util.List;

public class FlightSearchResultBean {
    private String time;
    private String count;
    private List<TripsBean> trips;

    public String getTime() {
        return time;
    }

    public String getCount() {
        return count;
    }

    public List<TripsBean> getTrips() {
        return trips;
    }
}
