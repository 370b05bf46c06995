/*
 * Mutable static values shared across the app. Empty or zero means not yet filled.
 */
package zhx.application.consts;

/**
 * 运行期全局值
 */
public class AppConsts {

    /** 设备唯一标识(首次生成后存入 SharedPreferences) */
    public static String DEVICE_IMEI_NO = "";

    /** 屏幕宽高(像素)，首次读取时填入 */
    public static int WINDOW_WIDTH = 0;
    public static int WINDOW_HEIGHT = 0;
}
