/*
 * Serves as the holder of the nested AirlineFilterBean, a name/code pair that
 * DepartureFlightResponseV2.AirlineFilterBean extends without change.
 */
package zhx.application.bean.flight;

public class DepartureFlightResponse {
    /**
     * Both fields are null until set; the setters perform no checks.
     */
    public static class AirlineFilterBean {
        private String airlineName;
        private String airlineCode;

        public String getAirlineName() {
            return airlineName;
        }

        public void setAirlineName(String airlineName) {
            this.airlineName = airlineName;
        }

        public String getAirlineCode() {
            return airlineCode;
        }

        public void setAirlineCode(String airlineCode) {
            this.airlineCode = airlineCode;
        }
    }
}
