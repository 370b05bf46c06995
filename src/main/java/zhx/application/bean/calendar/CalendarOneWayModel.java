/*
 * Serializable, immutable one-way calendar query holding departure and arrival city codes, set
 * once by the constructor and never changed.
 */
package zhx.application.bean.calendar;

import java.io.Serializable;

/** 单程日历的查询条件 */
public class CalendarOneWayModel implements Serializable {
    private String depCityCode;
    private String arrCityCode;

    public CalendarOneWayModel(String depCityCode, String arrCityCode) {
        this.depCityCode = depCityCode;
        this.arrCityCode = arrCityCode;
    }

    public String getDepCityCode() {
        return depCityCode;
    }

    public String getArrCityCode() {
        return arrCityCode;
    }
}
