/*
 * One ground service provider as returned: name, province, city, address and telephone, all
 * read-only strings.
 */
package zhx.application.bean.serviceproviders;

/** 地面服务商 */
public class ServiceResponse {
    private String name;
    private String province;
    private String city;
    private String address;
    private String telephone;

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }
}
