/*
 * Read-only city or airport entry. Gson fills it in DBManager both from the server JSON and from
 * stored rows, and the getters return the fields as parsed.
 */
package zhx.application.bean.selectcity;

/** 城市/机场：info4 三字码，info7 国家（"China" 为国内） */
public class City {
    private String name;
    private String info1;
    private String info2;
    private String info3;
    private String info4;
    private String info7;

    public String getName() {
        return name;
    }

    public String getInfo1() {
        return info1;
    }

    public String getInfo2() {
        return info2;
    }

    public String getInfo3() {
        return info3;
    }

    public String getInfo4() {
        return info4;
    }

    public String getInfo7() {
        return info7;
    }
}
