/*
 * Read-only baggage allowance text: shipment, hand and a remark, all Strings that stay null unless
 * filled from outside these getters.
 */
package zhx.application.bean.flightsearch;

import java.io.Serializable;

public class BaggageBean implements Serializable {
    private String shipment;
    private String hand;
    private String baggageRemark;

    public String getShipment() {
        return shipment;
    }

    public String getHand() {
        return hand;
    }

    public String getBaggageRemark() {
        return baggageRemark;
    }
}
