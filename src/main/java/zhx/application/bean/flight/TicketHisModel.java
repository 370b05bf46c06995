/*
 * Holds one domestic ticket search history entry: departure and arrival names, codes and types,
 * two dates and a goBackLine flag. Only the two dates have setters, so a stored entry can be
 * reused with new dates while keeping its route.
 */
package zhx.application.bean.flight;

/** 国内机票查询历史；无出发城市的空记录即"清除历史"一行 */
public class TicketHisModel {
    private String dept;
    private String deptCodes;
    private String deptType;
    private String arri;
    private String arriCodes;
    private String arriType;
    private String deptDate;
    private String rtnDate;
    private boolean goBackLine;

    public String getDept() {
        return dept;
    }

    public String getDeptCodes() {
        return deptCodes;
    }

    public String getDeptType() {
        return deptType;
    }

    public String getArri() {
        return arri;
    }

    public String getArriCodes() {
        return arriCodes;
    }

    public String getArriType() {
        return arriType;
    }

    public String getDeptDate() {
        return deptDate;
    }

    public void setDeptDate(String deptDate) {
        this.deptDate = deptDate;
    }

    public String getRtnDate() {
        return rtnDate;
    }

    public void setRtnDate(String rtnDate) {
        this.rtnDate = rtnDate;
    }

    public boolean getGoBackLine() {
        return goBackLine;
    }

    /**
     * True exactly when dept is null, so a blank entry with no departure is the one treated as the
     * clear-history row.
     */
    public boolean isDeleteHis() {
        return dept == null;
    }
}
