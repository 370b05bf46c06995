/*
 * Models the pricing check result an order page needs: errorMessage and priceChange at the top,
 * the itinerary with segments, price breakdown and notices (TravelPlanBean), mailing info with a
 * default address, the latest and saved contacts, insurance products and an ffpCode holder. Most
 * parts have getters only and read null unless filled from outside, but the contact types carry a
 * setter per field and can be edited in place. TravelPlanBean's segments are the one place a
 * flight carries its own cabin.
 */
package zhx.application.bean.flight;

import java.io.Serializable;
import java.util.List;

import zhx.application.bean.PostAddre;

/** 验价结果（下单页所需的行程、价格、联系人、邮寄、保险信息） */
public class PriceResponse implements Serializable {
    private String errorMessage;
    /**
     * A String, not a flag; this class does not interpret its values.
     */
    private String priceChange;
    private TravelPlanBean travelPlan;
    private PostInfoBean postInfo;
    private LatestContactBean latestContact;
    private List<ContactInfosBean> contactInfos;
    private List<InsuranceBean> insuranceProducts;
    private AirlineFfpInfoBean airlineFfpInfo;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getPriceChange() {
        return priceChange;
    }

    public TravelPlanBean getTravelPlan() {
        return travelPlan;
    }

    public PostInfoBean getPostInfo() {
        return postInfo;
    }

    public LatestContactBean getLatestContact() {
        return latestContact;
    }

    public List<ContactInfosBean> getContactInfos() {
        return contactInfos;
    }

    public List<InsuranceBean> getInsuranceProducts() {
        return insuranceProducts;
    }

    public AirlineFfpInfoBean getAirlineFfpInfo() {
        return airlineFfpInfo;
    }

    public static class AirlineFfpInfoBean implements Serializable {
        private String ffpCode;

        public String getFfpCode() {
            return ffpCode;
        }
    }

    /**
     * Contact record with a getter and setter per field; op_id is the one int, while paging values
     * rowCount, pageNumber and pageSize and the isDelete and isUpdate markers are kept as Strings.
     */
    public static class ContactInfosBean implements Serializable {
        private String id;
        /**
         * Primitive int, so an absent value reads as 0, not null.
         */
        private int op_id;
        private String name;
        private String telePhone;
        private String email;
        /**
         * Phone number held in three String parts; nothing here joins or checks them.
         */
        private String phone_one;
        private String phone_two;
        private String phone_thr;
        private String rowCount;
        private String pageNumber;
        private String pageSize;
        /**
         * String markers, so callers test them by text value, not as booleans.
         */
        private String isDelete;
        private String isUpdate;
        private String lastUpdateTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getOp_id() {
            return op_id;
        }

        public void setOp_id(int op_id) {
            this.op_id = op_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelePhone() {
            return telePhone;
        }

        public void setTelePhone(String telePhone) {
            this.telePhone = telePhone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone_one() {
            return phone_one;
        }

        public void setPhone_one(String phone_one) {
            this.phone_one = phone_one;
        }

        public String getPhone_two() {
            return phone_two;
        }

        public void setPhone_two(String phone_two) {
            this.phone_two = phone_two;
        }

        public String getPhone_thr() {
            return phone_thr;
        }

        public void setPhone_thr(String phone_thr) {
            this.phone_thr = phone_thr;
        }

        public String getRowCount() {
            return rowCount;
        }

        public void setRowCount(String rowCount) {
            this.rowCount = rowCount;
        }

        public String getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(String pageNumber) {
            this.pageNumber = pageNumber;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public String getIsUpdate() {
            return isUpdate;
        }

        public void setIsUpdate(String isUpdate) {
            this.isUpdate = isUpdate;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }
    }

    /**
     * Read-only insurance option; premium is a String, so totalling several premiums requires
     * parsing each.
     */
    public static class InsuranceBean implements Serializable {
        private String id;
        private String prodctName;
        private String premium;
        private String productDesc;

        public String getId() {
            return id;
        }

        public String getProdctName() {
            return prodctName;
        }

        public String getPremium() {
            return premium;
        }

        public String getProductDesc() {
            return productDesc;
        }
    }

    /**
     * Adds nothing to ContactInfosBean, so the latest contact shares its fields and setters.
     */
    public static class LatestContactBean extends ContactInfosBean {
    }

    /**
     * defaultAddr is null when absent; postPay is kept as a String.
     */
    public static class PostInfoBean implements Serializable {
        private DefaultAddrBean defaultAddr;
        private String postPay;

        public DefaultAddrBean getDefaultAddr() {
            return defaultAddr;
        }

        public String getPostPay() {
            return postPay;
        }

        /**
         * Extends PostAddre with an updateDate that has a setter but no getter in this class.
         */
        public static class DefaultAddrBean extends PostAddre {
            private String updateDate;

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }
        }
    }

    /**
     * single and is2USA are primitive booleans, so a missing value reads as false.
     */
    public static class TravelPlanBean implements Serializable {
        private boolean single;
        private boolean is2USA;
        private List<SegmentsBean> segments;
        private PriceDetailBean priceDetail;
        private List<PsgNoticesBean> psgNotices;

        public boolean isSingle() {
            return single;
        }

        public boolean isIs2USA() {
            return is2USA;
        }

        public List<SegmentsBean> getSegments() {
            return segments;
        }

        public PriceDetailBean getPriceDetail() {
            return priceDetail;
        }

        public List<PsgNoticesBean> getPsgNotices() {
            return psgNotices;
        }

        /**
         * totalPrice is an int while fare and tax parts are Strings, and nothing here checks that
         * they add up; e.g. baseFare "1000", taxCN "90", taxYQ "0" and taxOther "10" must each be
         * parsed before their sum, 1100, can be compared with totalPrice.
         */
        public static class PriceDetailBean implements Serializable {
            /**
             * Primitive, so a missing total reads as 0 rather than null.
             */
            private int totalPrice;
            private String baseFare;
            private String taxCN;
            private String taxYQ;
            private String taxOther;

            public int getTotalPrice() {
                return totalPrice;
            }

            public String getBaseFare() {
                return baseFare;
            }

            public String getTaxCN() {
                return taxCN;
            }

            public String getTaxYQ() {
                return taxYQ;
            }

            public String getTaxOther() {
                return taxOther;
            }
        }

        public static class PsgNoticesBean implements Serializable {
            private String noticeTitle;
            private String notice;

            public String getNoticeTitle() {
                return noticeTitle;
            }

            public String getNotice() {
                return notice;
            }
        }

        /**
         * Binds SegmentBean to FlightVOSBean, which carries a cabin per flight, and to an empty
         * TransInfoBean subclass.
         */
        public static class SegmentsBean extends SegmentBean<SegmentsBean.FlightVOSBean, SegmentsBean.TransInfosBean> {
            public static class FlightVOSBean extends FlightVOBean {
                /**
                 * The cabin for this flight; null when absent.
                 */
                private CabinBean cabin;

                public CabinBean getCabin() {
                    return cabin;
                }
            }

            public static class TransInfosBean extends TransInfoBean {
            }
        }
    }
}
