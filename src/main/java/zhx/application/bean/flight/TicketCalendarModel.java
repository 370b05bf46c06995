/*
 * Two public Strings; isSelect is text, so compare it with equals("1"), not ==.
 */
package zhx.application.bean.flight;

/** 低价日历的日期头（isSelect "1" 选中 / "0" 未选中） */
public class TicketCalendarModel {
    public String date;
    public String isSelect;
}
