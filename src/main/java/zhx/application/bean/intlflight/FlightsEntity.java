/*
 * Read-only holder for one flight's airline name, flight number and departure time. It has no
 * setters or constructor, so its fields are filled only by reflection.
 */
package zhx.application.bean.intlflight;

public class FlightsEntity {
    private String airlineName;
    private String flightNumber;
    private String depTime;

    public String getAirlineName() {
        return airlineName;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getDepTime() {
        return depTime;
    }
}
