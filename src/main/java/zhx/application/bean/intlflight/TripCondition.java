/*
 * One leg of a flight search: departure city, arrival city and departure date, set by the caller
 * and write-only here.
 */
package zhx.application.bean.intlflight;

public class TripCondition {
    private String depcity;
    private String arrcity;
    private String depDate;

    public void setDepcity(String depcity) {
        this.depcity = depcity;
    }

    public void setArrcity(String arrcity) {
        this.arrcity = arrcity;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }
}
