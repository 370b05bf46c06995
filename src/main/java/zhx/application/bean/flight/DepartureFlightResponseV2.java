/*
 * Models an outbound international search result as a tree: flightInfo holds a list of
 * FirstSegmentsBean, each pairing a firstSegmentKey and a FirstSegmentBean (route, flights,
 * transfer points) with a list of FlightsBean, each carrying a flightsKey and its prices. The
 * empty nested subclasses fix the element types of the shared generic SegmentBean. Apart from the
 * setters AirlineFilterBean inherits, no method here assigns a field, so getters return null
 * unless filled from outside these methods.
 */
package zhx.application.bean.flight;

import java.io.Serializable;
import java.util.List;

/** 国际航班去程查询结果 */
public class DepartureFlightResponseV2 {
    private FlightInfoBean flightInfo;
    private List<AirlineFilterBean> airlineFilter;
    private String time;
    /**
     * count and time are Strings, so any arithmetic on them needs parsing by the caller.
     */
    private String count;

    public FlightInfoBean getFlightInfo() {
        return flightInfo;
    }

    public List<AirlineFilterBean> getAirlineFilter() {
        return airlineFilter;
    }

    public String getTime() {
        return time;
    }

    public String getCount() {
        return count;
    }

    /**
     * Adds no members to the base name/code pair.
     */
    public static class AirlineFilterBean extends DepartureFlightResponse.AirlineFilterBean {
    }

    public static class FlightInfoBean {
        private String conditionStr;
        private String noResultMessage;
        private List<FirstSegmentsBean> firstSegments;

        public String getConditionStr() {
            return conditionStr;
        }

        public String getNoResultMessage() {
            return noResultMessage;
        }

        public List<FirstSegmentsBean> getFirstSegments() {
            return firstSegments;
        }

        public static class FirstSegmentsBean implements Serializable {
            private String firstSegmentKey;
            private FirstSegmentBean firstSegment;
            private List<FlightsBean> flights;

            public String getFirstSegmentKey() {
                return firstSegmentKey;
            }

            public FirstSegmentBean getFirstSegment() {
                return firstSegment;
            }

            public List<FlightsBean> getFlights() {
                return flights;
            }

            /**
             * Binds SegmentBean so flightVOs holds FlightVOsBean and transInfos holds TransInfos,
             * both subclasses with no added fields.
             */
            public static class FirstSegmentBean extends SegmentBean<FirstSegmentBean.FlightVOsBean, FirstSegmentBean.TransInfos> {
                public static class FlightVOsBean extends FlightVOBean {
                }

                public static class TransInfos extends TransInfoBean {
                }
            }

            public static class FlightsBean implements Serializable {
                private String flightsKey;
                /**
                 * Uses CabinBean directly as the cabin type, unlike DesFlightResponse and
                 * PostionResopnse, which bind PriceBean to an empty CabinsBean subclass.
                 */
                private List<PriceBean<CabinBean>> prices;

                public String getFlightsKey() {
                    return flightsKey;
                }

                public List<PriceBean<CabinBean>> getPrices() {
                    return prices;
                }
            }
        }
    }
}
