/*
 * Write-side frequent-flyer card used inside AddPassengerRequest. All four values are fixed at
 * construction and have no getters.
 */
package zhx.application.bean.passenger;

public class RequestTravelerFfp {
    private int travelerId;
    private String ffpCode;
    private String ffpNumber;
    private String ffpName;

    public RequestTravelerFfp(int travelerId, String ffpCode, String ffpNumber, String ffpName) {
        this.travelerId = travelerId;
        this.ffpCode = ffpCode;
        this.ffpNumber = ffpNumber;
        this.ffpName = ffpName;
    }
}
