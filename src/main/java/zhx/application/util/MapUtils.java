/*
 * Passes a string through StringUtil.dealNullStr and returns its result.
 */
package zhx.application.util;

/**
 * 取值工具：null 转为 ""
 */
public class MapUtils {

    public static String getObject(String value) {
        return StringUtil.dealNullStr(value);
    }
}
