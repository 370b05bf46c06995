/*
 * A mutable grid cell with public fields, so CalendarPriceAdapter reads price and rewrites
 * rowColSelect directly.
 */
package zhx.application.bean.airtickets;

import java.io.Serializable;

/** 往返低价日历格子：去/回日期、价格、选中状态（"0"无 "1"行列 "2"选中） */
public class TicketLowerCalendarModel implements Serializable {
    public String go;
    public String back;
    public String type;
    /**
     * Null and "--" are both shown as "--" by the price grid.
     */
    public String price;
    public String rowColSelect;
}
