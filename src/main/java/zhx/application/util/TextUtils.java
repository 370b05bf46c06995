/*
 * Null-safe checks for empty and equal strings.
 */
package zhx.application.util;

/**
 * 字符串判空/比较
 */
public class TextUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal; null never equals a non-null string.
        return a == null ? b == null : a.equals(b);
    }
}
