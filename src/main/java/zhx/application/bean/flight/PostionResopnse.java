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

        public static class PricesBean {
            private String leftTicketNum;
            private String gpPrice;
            private String fdPrice;
            private String priceKey;
            private List<CabinsBean> cabins;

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

            public List<CabinsBean> getCabins() {
                return cabins;
            }

            public static class CabinsBean {
                private String flightNumber;
                private String serviceLevel;
                private String seatCode;
                private String refundInfo;

                public String getFlightNumber() {
                    return flightNumber;
                }

                public String getServiceLevel() {
                    return serviceLevel;
                }

                public String getSeatCode() {
                    return seatCode;
                }

                public String getRefundInfo() {
                    return refundInfo;
                }
            }
        }
    }
}
