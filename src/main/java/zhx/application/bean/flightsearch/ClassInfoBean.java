/*
 * Describes one domestic cabin class: name, label, prices, refund and reissue rule lists and
 * baggage are read-only here, while enable and the two airport names have setters, so those three
 * can be changed after the object is filled.
 */
package zhx.application.bean.flightsearch;

import java.io.Serializable;
import java.util.List;

/** 国内航班舱位 */
public class ClassInfoBean implements Serializable {
    private String name;
    private String label;
    /**
     * Prices are Strings; compare them only after parsing, since as text "1000" sorts before
     * "900".
     */
    private String adultprice;
    private String gbAdultPrice;
    private String cabinAdv;
    private String info;
    private List<String> refunds;
    private List<String> reissues;
    private BaggageBean baggage;
    /**
     * The initializer makes a cabin enabled until setEnable(false) is called.
     */
    private boolean enable = true;
    /**
     * Copies of names FlightInfoBean also holds; nothing here keeps the two in step.
     */
    private String depPortZhName;
    private String arrPortZhName;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getAdultprice() {
        return adultprice;
    }

    public String getGbAdultPrice() {
        return gbAdultPrice;
    }

    public String getCabinAdv() {
        return cabinAdv;
    }

    public String getInfo() {
        return info;
    }

    public List<String> getRefunds() {
        return refunds;
    }

    public List<String> getReissues() {
        return reissues;
    }

    public BaggageBean getBaggage() {
        return baggage;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setDepPortZhName(String depPortZhName) {
        this.depPortZhName = depPortZhName;
    }

    public void setArrPortZhName(String arrPortZhName) {
        this.arrPortZhName = arrPortZhName;
    }

    public String getDepPortZhName() {
        return depPortZhName;
    }

    public String getArrPortZhName() {
        return arrPortZhName;
    }
}
