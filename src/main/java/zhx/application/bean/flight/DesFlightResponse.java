/*
 * Models a return-leg result: errorMessage plus firstSegments, whose flights each have a
 * flightsKey, their segments and their prices. firstSegments is a single FirstSegmentBeanX, not a
 * list, despite its plural name. No method assigns a field, so getters return null unless filled
 * from outside these methods.
 */
package zhx.application.bean.flight;

import java.io.Serializable;
import java.util.List;

/** 国际航班返程查询结果 */
public class DesFlightResponse {
    private String errorMessage;
    private FirstSegmentBeanX firstSegments;

    public String getErrorMessage() {
        return errorMessage;
    }

    public FirstSegmentBeanX getFirstSegments() {
        return firstSegments;
    }

    public static class FirstSegmentBeanX {
        private List<FlightsBean> flights;

        public List<FlightsBean> getFlights() {
            return flights;
        }

        public static class FlightsBean implements Serializable {
            private String flightsKey;
            /**
             * Each return flight lists its segments directly, rather than through a
             * FirstSegmentBean as in the outbound response.
             */
            private List<SegmentsBean> segments;
            private List<PricesBean> prices;

            public String getFlightsKey() {
                return flightsKey;
            }

            public List<SegmentsBean> getSegments() {
                return segments;
            }

            public List<PricesBean> getPrices() {
                return prices;
            }

            /**
             * Empty subclass that fixes PriceBean's cabin type to CabinsBean, itself an unchanged
             * CabinBean.
             */
            public static class PricesBean extends PriceBean<PricesBean.CabinsBean> {
                public static class CabinsBean extends CabinBean {
                }
            }

            /**
             * Binds SegmentBean to this class's own FlightVOsBean and TransInfosBeanX, which add
             * no members to FlightVOBean and TransInfoBean.
             */
            public static class SegmentsBean extends SegmentBean<SegmentsBean.FlightVOsBean, SegmentsBean.TransInfosBeanX> {
                public static class FlightVOsBean extends FlightVOBean {
                }

                public static class TransInfosBeanX extends TransInfoBean {
                }
            }
        }
    }
}
