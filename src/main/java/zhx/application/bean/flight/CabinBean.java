/*
 * Read-only view of one cabin's flight number, service level, seat code and refund text; no method
 * here assigns a field, so each getter returns null unless filled from outside these methods.
 */
package zhx.application.bean.flight;

import java.io.Serializable;

/** 舱位 */
public class CabinBean implements Serializable {
    private String flightNumber;
    private String serviceLevel;
    private String seatCode;
    private String refundInfo;

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public String getSeatCode() {
        return seatCode;
    }

    public String getRefundInfo() {
        return refundInfo;
    }
}
