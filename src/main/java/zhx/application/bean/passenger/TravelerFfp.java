/*
 * Frequent-flyer card of a passenger. travelerId links it to its owner and is read-only, while
 * code, number and name can be edited in place. Serializable so it travels with Passenger.
 */
package zhx.application.bean.passenger;

import java.io.Serializable;

/** 常旅客卡 */
public class TravelerFfp implements Serializable {
    private int travelerId;
    private String ffpCode;
    private String ffpNumber;
    private String ffpName;

    public int getTravelerId() {
        return travelerId;
    }

    public String getFfpCode() {
        return ffpCode;
    }

    public void setFfpCode(String ffpCode) {
        this.ffpCode = ffpCode;
    }

    public String getFfpNumber() {
        return ffpNumber;
    }

    public void setFfpNumber(String ffpNumber) {
        this.ffpNumber = ffpNumber;
    }

    public String getFfpName() {
        return ffpName;
    }

    public void setFfpName(String ffpName) {
        this.ffpName = ffpName;
    }
}
