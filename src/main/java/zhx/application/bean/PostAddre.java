package zhx.application.bean;

import java.io.Serializable;

/** 邮寄地址 */
public class PostAddre implements Serializable {
    private String id;
    private String user_id;
    private String email;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private String address;
    private String postCode;
    private String isUpdate;
    private String isDelete;

    public String getId() {
        return id;
    }

    public String getUer_id() {
        return user_id;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getIsDelete() {
        return isDelete;
    }
}
