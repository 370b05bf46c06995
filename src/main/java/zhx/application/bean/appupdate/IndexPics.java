/*
 * One home carousel image, holding only its url string.
 */
package zhx.application.bean.appupdate;

/** 首页轮播图 */
public class IndexPics {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
