/*
 * Serializable mailing address with a contact name, mobile and email, province, city and area
 * names with their codes, a street address and postcode, and isUpdate and isDelete flags. Every
 * field can be read and changed independently through getters and setters.
 */
package zhx.application.bean;

import java.io.Serializable;

/** 邮寄地址(订单页的 defaultAddr 同此) */
public class PostAddre implements Serializable {
    private String id;
    private String user_id;
    private String email;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String area;
    /**
     * Each code is stored next to its name with a separate setter, so a name and its code disagree
     * if only one of them is updated.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private String address;
    private String postCode;
    /**
     * isUpdate and isDelete are strings rather than booleans; this class fixes no set of allowed
     * values.
     */
    private String isUpdate;
    private String isDelete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUer_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }
}
