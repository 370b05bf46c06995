/*
 * Request body for an international ticket order, built only through setters. The caller fills a
 * ContactInfo, a list of PsgInfos and a PostInfo, then hands them here together with a condition
 * string and an insurance product id. There are no getters, so anything that reads the object,
 * such as a JSON serializer, works from the fields directly. Renaming a field therefore changes
 * what that reader sees.
 */
package zhx.application.bean;

import java.util.List;

/** 国际机票下单请求 */
public class PlanReverseRequestBean {
    /**
     * Carried as an opaque string; this class never inspects or parses it.
     */
    private String conditionStr;
    private String insuranceProductId;
    private ContactInfo contactInfo;
    /**
     * Stored exactly as passed, so passenger order is whatever the caller's list holds.
     */
    private List<PsgInfos> psgInfos;
    private PostInfo postInfo;

    public void setConditionStr(String conditionStr) {
        this.conditionStr = conditionStr;
    }

    public void setInsuranceProductId(String insuranceProductId) {
        this.insuranceProductId = insuranceProductId;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setPsgInfos(List<PsgInfos> psgInfos) {
        this.psgInfos = psgInfos;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }

    /**
     * Contact details for the order. pageNumber and op_id are ints, so they default to 0 when
     * never set, while the String fields stay null.
     */
    public static class ContactInfo {
        private int pageNumber;
        private String name;
        private String telePhone;
        /**
         * Three phone-part fields set independently of telePhone and of each other; nothing here
         * joins or validates them.
         */
        private String phone_one;
        private String phone_two;
        private String phone_thr;
        private String email;
        /**
         * An int identifier, separate from the String id below; the two are set through different
         * setters and are not tied together.
         */
        private int op_id;
        private String id;

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTelePhone(String telePhone) {
            this.telePhone = telePhone;
        }

        public void setPhone_one(String phone_one) {
            this.phone_one = phone_one;
        }

        public void setPhone_two(String phone_two) {
            this.phone_two = phone_two;
        }

        public void setPhone_thr(String phone_thr) {
            this.phone_thr = phone_thr;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setOp_id(int op_id) {
            this.op_id = op_id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Delivery details for the order, all strings: payment and type codes, the recipient's name
     * and phone, the address and the postcode, each left null until its setter runs.
     */
    public static class PostInfo {
        private String postPay;
        private String postType;
        private String address;
        private String postTel;
        private String postMan;
        private String postCode;

        public void setPostPay(String postPay) {
            this.postPay = postPay;
        }

        public void setPostType(String postType) {
            this.postType = postType;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPostTel(String postTel) {
            this.postTel = postTel;
        }

        public void setPostMan(String postMan) {
            this.postMan = postMan;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }
    }

    /**
     * One passenger's identity and document data. English and Chinese names are kept as separate
     * surname and given-name pairs, and the usa-prefixed fields hold a U.S. state, postcode, city
     * and street.
     */
    public static class PsgInfos {
        private String ppid;
        private String expirydate;
        private String issure;
        private String usastate;
        private String usapostcode;
        private String usacity;
        private String usastreet;
        private String cardtype;
        private String ffpid;
        private String gender;
        private String surname_EN;
        private String givenname_EN;
        private String surname_ZH;
        private String givenname_ZH;
        private String psgMobile;
        private String bankCode;
        /**
         * idtype and cardtype are separate strings; nothing here keeps them consistent with idNum
         * or each other.
         */
        private String idtype;
        private String idNum;
        /**
         * birthday and expirydate are free-form strings; their format is whatever the caller sets.
         */
        private String birthday;
        private String nationality;

        public void setPpid(String ppid) {
            this.ppid = ppid;
        }

        public void setExpirydate(String expirydate) {
            this.expirydate = expirydate;
        }

        public void setIssure(String issure) {
            this.issure = issure;
        }

        public void setUsastate(String usastate) {
            this.usastate = usastate;
        }

        public void setUsapostcode(String usapostcode) {
            this.usapostcode = usapostcode;
        }

        public void setUsacity(String usacity) {
            this.usacity = usacity;
        }

        public void setUsastreet(String usastreet) {
            this.usastreet = usastreet;
        }

        public void setCardtype(String cardtype) {
            this.cardtype = cardtype;
        }

        public void setFfpid(String ffpid) {
            this.ffpid = ffpid;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setSurname_EN(String surname_EN) {
            this.surname_EN = surname_EN;
        }

        public void setGivenname_EN(String givenname_EN) {
            this.givenname_EN = givenname_EN;
        }

        public void setSurname_ZH(String surname_ZH) {
            this.surname_ZH = surname_ZH;
        }

        public void setGivenname_ZH(String givenname_ZH) {
            this.givenname_ZH = givenname_ZH;
        }

        public void setPsgMobile(String psgMobile) {
            this.psgMobile = psgMobile;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public void setIdtype(String idtype) {
            this.idtype = idtype;
        }

        public void setIdNum(String idNum) {
            this.idNum = idNum;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }
    }
}
