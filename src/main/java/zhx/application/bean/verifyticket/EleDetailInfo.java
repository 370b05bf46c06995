/*
 * E-ticket details: ticket number, passenger, flight, departure and arrival city, departure date
 * and ticket status. Read-only and Serializable, so it can be passed whole through Java
 * serialization.
 */
package zhx.application.bean.verifyticket;

import java.io.Serializable;

/** 电子客票信息 */
public class EleDetailInfo implements Serializable {
    private String ticketNo;
    private String passengerName;
    private String flightNo;
    private String depCity;
    private String arrCity;
    private String depDate;
    private String ticketStatus;

    public String getTicketNo() {
        return ticketNo;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getDepCity() {
        return depCity;
    }

    public String getArrCity() {
        return arrCity;
    }

    public String getDepDate() {
        return depDate;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }
}
