/*
 * Serializable, immutable query for the round-trip calendar: departure and arrival city codes, a
 * round-trip flag, and whether prices are shown.
 */
package zhx.application.bean.airtickets;

import java.io.Serializable;

/** 往返日历的查询条件 */
public class TicketQryModel implements Serializable {
    private String depCityCode;
    private String arrCityCode;
    /**
     * Both flags are primitive booleans, so they read false unless set, including after
     * deserialization that lacks them.
     */
    private boolean goBack;
    private boolean showPrice;

    public TicketQryModel(String depCityCode, String arrCityCode, boolean goBack, boolean showPrice) {
        this.depCityCode = depCityCode;
        this.arrCityCode = arrCityCode;
        this.goBack = goBack;
        this.showPrice = showPrice;
    }

    public String getDepCityCode() {
        return depCityCode;
    }

    public String getArrCityCode() {
        return arrCityCode;
    }

    public boolean isGoBack() {
        return goBack;
    }

    public boolean isShowPrice() {
        return showPrice;
    }
}
