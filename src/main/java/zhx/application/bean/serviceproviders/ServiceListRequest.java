/*
 * Write-only filter for listing ground service providers. beginNum and endNum bound the page;
 * name, province and city narrow by place; the other fields filter by features and the three sort
 * fields choose the order. Unset fields stay null.
 */
package zhx.application.bean.serviceproviders;

/** 地面服务商查询条件（分页 beginNum~endNum） */
public class ServiceListRequest {
    /**
     * Both page bounds are strings, so any number formatting is the caller's job.
     */
    private String beginNum;
    private String endNum;
    private String name;
    private String province;
    private String city;
    /**
     * type and the flags below are free-form strings that this class does not check.
     */
    private String type;
    private String billType;
    private String businessHours;
    private String customerType;
    private String mutualSell;
    private String paymentType;
    private String receiptType;
    private String ticketType;
    private String upgradeSupport;
    private String vipService;
    /**
     * Three separate sort fields. Nothing here limits them to one set at a time.
     */
    private String defaultSort;
    private String evaluationSort;
    private String saleSort;

    public void setBeginNum(String beginNum) {
        this.beginNum = beginNum;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public void setMutualSell(String mutualSell) {
        this.mutualSell = mutualSell;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public void setUpgradeSupport(String upgradeSupport) {
        this.upgradeSupport = upgradeSupport;
    }

    public void setVipService(String vipService) {
        this.vipService = vipService;
    }

    public void setDefaultSort(String defaultSort) {
        this.defaultSort = defaultSort;
    }

    public void setEvaluationSort(String evaluationSort) {
        this.evaluationSort = evaluationSort;
    }

    public void setSaleSort(String saleSort) {
        this.saleSort = saleSort;
    }
}
