/*
 * Extra identity document of a passenger, immutable after construction. travelerId links it to its
 * owner, and lastUpdateTime is stored but has no getter. Serializable, so it travels with
 * Passenger.
 */
package zhx.application.bean.passenger;

import java.io.Serializable;

/** 乘机人证件（护照） */
public class TravelerIdCard implements Serializable {
    private int travelerId;
    private String idCardType;
    private String idCardNo;
    private String issue;
    private String expiryDate;
    private String lastUpdateTime;

    /**
     * Stores the values as given, with no format checks on the number or the dates.
     */
    public TravelerIdCard(int travelerId, String idCardType, String idCardNo, String issue, String expiryDate, String lastUpdateTime) {
        this.travelerId = travelerId;
        this.idCardType = idCardType;
        this.idCardNo = idCardNo;
        this.issue = issue;
        this.expiryDate = expiryDate;
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getTravelerId() {
        return travelerId;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getIssue() {
        return issue;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
