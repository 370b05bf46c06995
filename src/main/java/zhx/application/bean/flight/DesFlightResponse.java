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

            public static class PricesBean implements Serializable {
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

                public static class CabinsBean implements Serializable {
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

            public static class SegmentsBean implements Serializable {
                private String depCity;
                private String arrCity;
                private String depDate;
                private String depTime;
                private String arrDate;
                private String arrTime;
                private String depTerminal;
                private String arrTerminal;
                private String transMark;
                private List<FlightVOsBean> flightVOs;
                private List<TransInfosBeanX> transInfos;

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

                public List<FlightVOsBean> getFlightVOs() {
                    return flightVOs;
                }

                public List<TransInfosBeanX> getTransInfos() {
                    return transInfos;
                }

                public static class FlightVOsBean implements Serializable {
                    private String flightNumber;
                    private String airlineCode;
                    private String airlineName;
                    private String depCity;
                    private String arrCity;
                    private String depTerminal;
                    private String arrTerminal;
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

                public static class TransInfosBeanX implements Serializable {
                    private String transCity;
                    private String transTime;

                    public String getTransCity() {
                        return transCity;
                    }

                    public String getTransTime() {
                        return transTime;
                    }
                }
            }
        }
    }
}
