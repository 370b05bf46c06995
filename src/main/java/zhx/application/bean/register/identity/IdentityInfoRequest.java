/*
 * Request for the first registration step, built in one call from Chinese surname and given name,
 * ID number and type, bank code, mobile and dxToken. It has no accessors.
 */
package zhx.application.bean.register.identity;

/** 注册第一步：身份信息 */
public class IdentityInfoRequest {
    private String surnameZh;
    private String givennameZh;
    private String idNumber;
    private String idType;
    private String bankCode;
    private String mobile;
    private String dxToken;

    public IdentityInfoRequest(String surnameZh, String givennameZh, String idNumber, String idType, String bankCode, String mobile, String dxToken) {
        this.surnameZh = surnameZh;
        this.givennameZh = givennameZh;
        this.idNumber = idNumber;
        this.idType = idType;
        this.bankCode = bankCode;
        this.mobile = mobile;
        this.dxToken = dxToken;
    }
}
