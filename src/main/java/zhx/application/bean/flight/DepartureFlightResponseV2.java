package zhx.application.bean.flight;

import java.io.Serializable;
import java.util.List;

/** 国际航班去程查询结果 */
public class DepartureFlightResponseV2 {
    private FlightInfoBean flightInfo;
    private List<AirlineFilterBean> airlineFilter;
    private String time;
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

    public static class AirlineFilterBean {
        private String airlineName;
        private String airlineCode;

        public String getAirlineName() {
            return airlineName;
        }

        public String getAirlineCode() {
            return airlineCode;
        }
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

            public static class FirstSegmentBean implements Serializable {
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
                private List<TransInfos> transInfos;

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

                public List<TransInfos> getTransInfos() {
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

                public static class TransInfos implements Serializable {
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

            public static class FlightsBean implements Serializable {
                private String flightsKey;
                private List<PricesBean> prices;

                public String getFlightsKey() {
                    return flightsKey;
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
                        private String serviceLevel;
                        private String seatCode;
                        private String refundInfo;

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
    }
}
