/*
 * Holds a cabin lookup result: errorMessage and iFlightsVO, whose prices list binds PriceBean to
 * an empty CabinsBean subclass of CabinBean. No method here assigns a field, so each getter
 * returns null unless filled from outside these methods.
 */
package zhx.application.bean.flight;

import java.util.List;

/** 更多舱位查询结果 */
public class PostionResopnse {
    private String errorMessage;
    private IFlightsVOBean iFlightsVO;

    public String getErrorMessage() {
        return errorMessage;
    }

    public IFlightsVOBean getIFlightsVO() {
        return iFlightsVO;
    }

    public static class IFlightsVOBean {
        private List<PricesBean> prices;

        public List<PricesBean> getPrices() {
            return prices;
        }

        public static class PricesBean extends PriceBean<PricesBean.CabinsBean> {
            public static class CabinsBean extends CabinBean {
            }
        }
    }
}
