/*
 * Describes one flight within a segment using fifteen String fields, each with a getter and none
 * with a setter or constructor, so unfilled values read as null. Dates, times, flight time and
 * stop count stay as text, so comparing or sorting them needs parsing by the caller. The response
 * classes subclass it, and only PriceResponse's FlightVOSBean adds a field, a cabin.
 */
package zhx.application.bean.flight;

import java.io.Serializable;

/** 航段中的一个航班 */
public class FlightVOBean implements Serializable {
    private String flightNumber;
    private String airlineCode;
    private String airlineName;
    private String depCity;
    private String arrCity;
    private String depTerminal;
    private String arrTerminal;
    /**
     * Date and time are separate fields, so a full departure moment needs depDate and depTime
     * combined.
     */
    private String depDate;
    private String depTime;
    private String arrDate;
    private String arrTime;
    private String flyTime;
    private String meal;
    private String craf;
    private String stopNum;

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public String getDepCity() {
        return depCity;
    }

    public String getArrCity() {
        return arrCity;
    }

    public String getDepTerminal() {
        return depTerminal;
    }

    public String getArrTerminal() {
        return arrTerminal;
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

    public String getFlyTime() {
        return flyTime;
    }

    public String getMeal() {
        return meal;
    }

    public String getCraf() {
        return craf;
    }

    public String getStopNum() {
        return stopNum;
    }
}
