/*
 * Serializable, immutable query for the round-trip low-fare calendar: departure and arrival city
 * codes plus outbound and return dates, all strings set once by the constructor.
 */
package zhx.application.bean.airtickets;

import java.io.Serializable;

/** 往返低价日历的查询条件 */
public class TicketCalendarBModel implements Serializable {
    private String departCityCode;
    private String arriveCityCode;
    /**
     * Neither date is validated; the constructor stores whatever it receives, null included.
     */
    private String departDate;
    private String arriveDate;

    public TicketCalendarBModel(String departCityCode, String arriveCityCode, String departDate, String arriveDate) {
        this.departCityCode = departCityCode;
        this.arriveCityCode = arriveCityCode;
        this.departDate = departDate;
        this.arriveDate = arriveDate;
    }

    public String getDepartCityCode() {
        return departCityCode;
    }

    public String getArriveCityCode() {
        return arriveCityCode;
    }

    public String getDepartDate() {
        return departDate;
    }

    public String getArriveDate() {
        return arriveDate;
    }
}
