/*
 * Generic price entry for the flight responses' price lists, with C fixed by empty subclasses or
 * by PriceBean<CabinBean> directly; leftTicketNum and both prices are Strings, and every field is
 * null unless filled from outside these getters.
 */
package zhx.application.bean.flight;

import java.io.Serializable;
import java.util.List;

/** 一个价格：余票、价格与各航班的舱位 C */
public class PriceBean<C> implements Serializable {
    private String leftTicketNum;
    private String gpPrice;
    private String fdPrice;
    private String priceKey;
    private List<C> cabins;

    public String getLeftTicketNum() {
        return leftTicketNum;
    }

    public String getGpPrice() {
        return gpPrice;
    }

    public String getFdPrice() {
        return fdPrice;
    }

    public String getPriceKey() {
        return priceKey;
    }

    public List<C> getCabins() {
        return cabins;
    }
}
