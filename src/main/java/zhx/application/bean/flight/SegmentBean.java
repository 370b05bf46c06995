/*
 * Generic trip leg (outbound or return) shared by the responses: nine String fields for departure
 * and arrival city, date, time and terminal plus transMark, and lists of flights typed F and
 * transfer points typed T. Every subclass in these files binds F to a FlightVOBean subclass and T
 * to a TransInfoBean subclass. Fields have getters only, so values are null unless filled from
 * outside these methods.
 */
package zhx.application.bean.flight;

import java.io.Serializable;
import java.util.List;

/** 一个行程段(去程或返程)：起降信息、所含航班 F、中转信息 T */
public class SegmentBean<F, T> implements Serializable {
    private String depCity;
    private String arrCity;
    private String depDate;
    private String depTime;
    private String arrDate;
    private String arrTime;
    private String depTerminal;
    private String arrTerminal;
    private String transMark;
    private List<F> flightVOs;
    private List<T> transInfos;

    public String getDepCity() {
        return depCity;
    }

    public String getArrCity() {
        return arrCity;
    }

    public String getDepDate() {
        return depDate;
    }

    public String getDepTime() {
        return depTime;
    }

    public String getArrDate() {
        return arrDate;
    }

    public String getArrTime() {
        return arrTime;
    }

    public String getDepTerminal() {
        return depTerminal;
    }

    public String getArrTerminal() {
        return arrTerminal;
    }

    public String getTransMark() {
        return transMark;
    }

    public List<F> getFlightVOs() {
        return flightVOs;
    }

    public List<T> getTransInfos() {
        return transInfos;
    }
}
