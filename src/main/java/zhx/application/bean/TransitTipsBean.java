/*
 * Connection notice data with an outbound station and time, return-leg station and time, and a
 * type code. The three-argument constructor fills only the outbound leg and leaves the return
 * fields null. The five-argument constructor fills both legs. Only the return fields have setters,
 * so they can be filled in after construction while the outbound fields and the type stay fixed.
 */
package zhx.application.bean;

/** 中转提示：type "0"/"1" 去程中转，"2" 返程中转，"3" 往返均中转 */
public class TransitTipsBean {
    private String goTransitStation;
    private String goTransitTime;
    private String returnTransitStation;
    private String returnTransitTime;
    private String type;

    /**
     * The return station and time stay null here unless setReturnTransitStation and
     * setReturnTransitTime are called later.
     */
    public TransitTipsBean(String goTransitStation, String goTransitTime, String type) {
        this.goTransitStation = goTransitStation;
        this.goTransitTime = goTransitTime;
        this.type = type;
    }

    public TransitTipsBean(String goTransitStation, String goTransitTime, String returnTransitStation, String returnTransitTime, String type) {
        this.goTransitStation = goTransitStation;
        this.goTransitTime = goTransitTime;
        this.returnTransitStation = returnTransitStation;
        this.returnTransitTime = returnTransitTime;
        this.type = type;
    }

    public String getGoTransitStation() {
        return goTransitStation;
    }

    public String getGoTransitTime() {
        return goTransitTime;
    }

    public String getReturnTransitStation() {
        return returnTransitStation;
    }

    public void setReturnTransitStation(String returnTransitStation) {
        this.returnTransitStation = returnTransitStation;
    }

    public String getReturnTransitTime() {
        return returnTransitTime;
    }

    public void setReturnTransitTime(String returnTransitTime) {
        this.returnTransitTime = returnTransitTime;
    }

    public String getType() {
        return type;
    }
}
