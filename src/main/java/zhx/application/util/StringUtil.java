/*
 * Small string helpers for trimming place names, case-insensitive prefix tests and turning null
 * into an empty string.
 */
package zhx.application.util;

import android.text.TextUtils;

/**
 * 字符串工具
 *
 */
public class StringUtil {

	public static String extractLocation(final String city, final String county) {
		// Drops one trailing character: from county if it contains 县, otherwise from city. An
		// empty city stays empty.
		return county.contains("县") ? county.substring(0, county.length() - 1) : city.substring(0, Math.max(city.length() - 1, 0));
	}

	/**
	 * The prefix comes first. A null or empty str gives false.
	 */
	public static boolean startsWithIgnoreCase(String prefix, String str) {
		int prefixLength = prefix.length();
		if (!TextUtils.isEmpty(str)) {
			if (prefixLength > str.length()) {
				return false;
			}
		}

		return !TextUtils.isEmpty(str) && prefix.equalsIgnoreCase(str.substring(0, prefixLength));
	}

	/** 将 null 转换成 "" */
	public static String dealNullStr(String str) {
		return str == null ? "" : str;
	}

}
