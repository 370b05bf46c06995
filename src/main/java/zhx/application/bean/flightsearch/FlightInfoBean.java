/*
 * Describes one domestic flight: times, airports, terminals, aircraft, taxes and a list of
 * ClassInfoBean cabins are read-only here. Five boolean fit flags, which the class comment calls
 * local filter marks, are the only fields with setters and so the only state that changes after
 * loading. Each starts false and changes only through its setter, so a flight read before any
 * filter pass reports every flag false.
 */
package zhx.application.bean.flightsearch;

import java.io.Serializable;
import java.util.List;

/** 国内航班；fitXxx 为本地筛选标记 */
public class FlightInfoBean implements Serializable {
    private String flightNo;
    private String depDate;
    /**
     * Date and time are separate Strings (depDate plus deptime), so a full departure moment needs
     * both.
     */
    private String deptime;
    private String arriDate;
    private String arrtime;
    private String depport;
    private String arrport;
    private String depPortZhName;
    private String arrPortZhName;
    private String deptTerm;
    private String arriTerm;
    private String planezhname;
    /**
     * Text, so parse it before treating it as a number of stops.
     */
    private String stopnumber;
    private String flyTime;
    private String meal;
    /**
     * A String, not a boolean, so its values are compared as text.
     */
    private String codeShare;
    private String codeShareInfo;
    /**
     * Taxes are Strings kept apart from cabin prices; a total fare means parsing a cabin's
     * adultprice and both taxes, e.g. "600" + "50" + "60" gives 710.
     */
    private String airporttax;
    private String adultfueltax;
    /**
     * May be null or empty, so callers iterating cabins should handle both.
     */
    private List<ClassInfoBean> cabins;
    /**
     * No method combines the five flags; any rule such as requiring all of them true lives with
     * the caller.
     */
    private boolean fitTime;
    private boolean fitCode;
    private boolean fitClassType;
    private boolean fitPlaneType;
    private boolean fitAirport;

    public String getFlightNo() {
        return flightNo;
    }

    public String getDepDate() {
        return depDate;
    }

    public String getDeptime() {
        return deptime;
    }

    public String getArriDate() {
        return arriDate;
    }

    public String getArrtime() {
        return arrtime;
    }

    public String getDepport() {
        return depport;
    }

    public String getArrport() {
        return arrport;
    }

    public String getDepPortZhName() {
        return depPortZhName;
    }

    public String getArrPortZhName() {
        return arrPortZhName;
    }

    public String getDeptTerm() {
        return deptTerm;
    }

    public String getArriTerm() {
        return arriTerm;
    }

    public String getPlanezhname() {
        return planezhname;
    }

    public String getStopnumber() {
        return stopnumber;
    }

    public String getFlyTime() {
        return flyTime;
    }

    public String getMeal() {
        return meal;
    }

    public String getCodeShare() {
        return codeShare;
    }

    public String getCodeShareInfo() {
        return codeShareInfo;
    }

    public String getAirporttax() {
        return airporttax;
    }

    public String getAdultfueltax() {
        return adultfueltax;
    }

    public List<ClassInfoBean> getCabins() {
        return cabins;
    }

    public boolean isFitTime() {
        return fitTime;
    }

    public void setFitTime(boolean fitTime) {
        this.fitTime = fitTime;
    }

    public boolean isFitCode() {
        return fitCode;
    }

    public void setFitCode(boolean fitCode) {
        this.fitCode = fitCode;
    }

    public boolean isFitClassType() {
        return fitClassType;
    }

    public void setFitClassType(boolean fitClassType) {
        this.fitClassType = fitClassType;
    }

    public boolean isFitPlaneType() {
        return fitPlaneType;
    }

    public void setFitPlaneType(boolean fitPlaneType) {
        this.fitPlaneType = fitPlaneType;
    }

    public boolean isFitAirport() {
        return fitAirport;
    }

    public void setFitAirport(boolean fitAirport) {
        this.fitAirport = fitAirport;
    }
}
