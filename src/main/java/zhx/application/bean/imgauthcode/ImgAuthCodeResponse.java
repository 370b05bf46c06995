/*
 * Holds a single image String, read-only here; null until filled.
 */
package zhx.application.bean.imgauthcode;

public class ImgAuthCodeResponse {
    private String image;

    public String getImage() {
        return image;
    }
}
