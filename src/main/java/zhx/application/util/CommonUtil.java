/*
 * Static helpers for reading asset text, the app version and manifest metadata, decoding Base64
 * captcha images into bitmaps, classifying the device, validating form input with regular
 * expressions, and trimming a string to a UTF-8 byte budget. Each regex validator compiles its
 * pattern on every call and uses Matcher.matches, so the whole input must fit. Except for
 * isEnglish, which checks first, a null argument makes Pattern.matcher throw NullPointerException.
 * Most of the I/O, package and decoding helpers swallow errors and return null, 0 or an empty
 * string instead of throwing.
 */
package zhx.application.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zhx.application.bean.imgauthcode.ImgAuthCodeResponse;

/**
 * 常用工具
 */
public class CommonUtil {

	/**
	 * 读取asset目录下文件。
	 * 
	 * @return content
	 */
	public static String getFromAssets(Context context, String fileName) {
		// Lines are appended without separators, so a file holding "a\nb" comes back as "ab". The
		// reader uses the platform default charset. Any error, including a missing asset, returns
		// null, and try-with-resources closes both readers.
		try (InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader)) {
			String line = "";
			StringBuffer Result = new StringBuffer("");
			while ((line = bufReader.readLine()) != null)
				Result.append(line);
			return Result.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取app的版本号
	 */
	public static int getAppVersionCode(Context context) {
		// Any exception is ignored silently, and 0 is returned.
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {

		}
		return version;
	}

	/**
	 * 获取app的版本名称
	 */
	public static String getAppVersionName(Context context) {
		// Returns an empty string when versionName is null or empty and also when the lookup
		// throws.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if (version != null && version.length() > 0) {
				return version;
			}
			return "";
		} catch (Exception e) {

		}
		return version;
	}
	
	/**
	 * @param base64
	 *            String数据
	 * @return bitmap
	 */
	public static Bitmap getImgAuthCode(String base64) {
		// Null input, invalid Base64 (decode throws IllegalArgumentException) and bytes that
		// BitmapFactory cannot decode all give null.
		Bitmap bitmap = null;
		if (base64 != null) {
			try {
				byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
			} catch (Exception e) {

			}
		}
		return bitmap;
	}

	/**
	 * @param codes
	 *            验证码数据
	 * @return bitmap
	 */
	public static Bitmap getImgAuthCode(ImgAuthCodeResponse codes) {
		// Expects getImage() to return one comma-separated pair such as "header,base64data". It
		// decodes only when the split gives exactly two parts and the second is non-empty. A null
		// image string throws inside the try and also yields null.
		Bitmap bitmap = null;
		if (codes != null) {
			try {
				String[] values = codes.getImage().split(",");
				if (values.length == 2 && !values[1].isEmpty()) {

					byte[] bitmapArray = Base64.decode(values[1], Base64.DEFAULT);
					bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
				}
			} catch (Exception e) {

			}
		}
		return bitmap;
	}

	/**
	 * 是否平板
	 * 
	 * @param context
	 *            上下文
	 * @return true 表示平板
	 */
	public static boolean isTablet(Context context) {
		// SCREENLAYOUT_SIZE_MASK isolates the size bits. The size constants rise from small to
		// xlarge, so comparing with >= LARGE accepts both large and xlarge screens.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 是否手机
	 * 
	 * @param context
	 *            上下文
	 * @return true 表示手机
	 */
	public static boolean isPhone(Context context) {
		// GSM, CDMA and SIP phone types all count as a phone; only PHONE_TYPE_NONE returns false.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = tm.getPhoneType();
		if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
			return false;
		}
		return true;
	}

	/**
	 * -匹配 Email 格式
	 * 
	 * @return true & false
	 */
	public static boolean emailFormat(String email) {
		String str = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * -匹配护照 格式
	 *
	 * @return true & false
	 */
	public static boolean passportFormat(String passport) {
		// Accepts 1 to 9 ASCII letters or digits, so "E12345678" passes and a ten-character value
		// fails.
		String str = "^[a-zA-Z0-9]{1,9}$";
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(passport);
		return matcher.matches();
	}

	/**
	 * - 匹配中文姓名/姓名
	 * 
	 * @return true & false
	 */
	public static boolean chineseNameFormat(String name) {
		// The class admits CJK characters U+4E00 to U+9FA5, ASCII letters and the underscore, 2 to
		// 18 in total. Because matches() checks the whole string, the missing $ changes nothing.
		String str1 = "^[\u4E00-\u9FA5_a-zA-Z]{2,18}";
		Pattern pattern = Pattern.compile(str1);
		Matcher matcher = pattern.matcher(name);
		return matcher.matches();
	}

	/**
	 * - 匹配2-18位中文姓名
	 * 
	 * @return true & false
	 */
	public static boolean chineseNameFormat2(String name) {
		String str = "^[\u4E00-\u9FA5]{2,18}";
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(name);
		return matcher.matches();
	}

	public static String chineseNameRepeat(String name, String surname) {
		// name must be non-null. The test is exact and case-sensitive equality, and an empty
		// return means no warning.
		if (name.equals(surname)) {
			return "您填写的姓和名重复，请确认。如果有问题请及时修改。";
		} else {
			return "";
		}
	}

	/**
	 * - 校验是否全为英文字母
	 *
	 * @return true & false
	 */
	public static boolean validateEn(String text) {
		// Requires at least one ASCII letter and nothing else, which is the same rule as
		// checkEnglishName.
		String str = "[a-zA-Z]+";
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(text);
		return matcher.matches();
	}

	/**
	 * - 匹配用户中文姓名
	 *
	 * @return true & false
	 */
	public static boolean chineseRegistNameFormat(String name) {
		// Same CJK range as chineseNameFormat2, but a single character is accepted.
		String str = "^[\u4E00-\u9FA5]{1,18}";
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(name);
		return matcher.matches();
	}

	/**
	 * - 匹配英文字母
	 * 
	 * @return true & false
	 */
	public static boolean checkEnglishName(String str) {
		String regex = "^[a-zA-Z]{1,}$";
		Pattern pat = Pattern.compile(regex);
		Matcher mat = pat.matcher(str);
		return mat.matches();
	}

	/**
	 * - 匹配英文街道（空正则，仅匹配空串，length 未使用）
	 *
	 * @return true & false
	 */
	public static boolean checkEnglishStreetName(String str, int length) {
		String regex = "";
		Pattern pat = Pattern.compile(regex);
		Matcher mat = pat.matcher(str);
		return mat.matches();
	}

	/**
	 * - 匹配英文姓名/姓名
	 *
	 * @return true & false
	 */
	public static boolean englisheNameFormat(String name) {
		// Two groups of at least two letters around one slash: "ABC/DEF" passes, while "A/DEF" and
		// "ABC DEF" fail.
		String str = "^[a-zA-Z]{2,}/[a-zA-Z]{2,}$";
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(name);
		return matcher.matches();
	}

	/**
	 * - 匹配英文字母
	 * 
	 * @return true & false
	 */
	public static boolean isEnglish(String str) {
		// Null and empty return false. Otherwise any mix of letters, slashes and whitespace
		// passes, so "   " and "AB/CD EF" both return true.
		if (TextUtils.isEmpty(str)) {
			return false;
		} else {
			Pattern p2 = Pattern.compile("^[a-z/A-Z\\s]*");
			Matcher m = p2.matcher(str);
			return m.matches();
		}
	}

	/**
	 * - 判断身份证号
	 *
	 * @return true & false
	 */
	public static boolean IdFormat(String idnumber) {
		// Tries the 18-character pattern first and then the 15-digit one.
		return IdFormat_18(idnumber) || IdFormat_15(idnumber);
	}

	/**
	 * - 匹配18位身份证
	 *
	 * @return true & false
	 */
	public static boolean IdFormat_18(String idnumber) {
		// There are two alternatives. The first is the same 15-digit shape as IdFormat_15. The
		// second is 18 characters: a six-digit area starting 1 to 9, a four-digit year starting 1
		// to 9, a month group, a day group, and then four digits or three digits plus X or x. This
		// method therefore accepts 15-digit numbers on its own.
		String str = "^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$";
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(idnumber);
		return matcher.matches();
	}

	/**
	 * - 匹配15位身份证
	 *
	 * @return true & false
	 */
	public static boolean IdFormat_15(String idnumber) {
		// A nonzero first digit, seven more digits, a two-digit month group, a two-digit day group
		// and three final digits make 15 digits in all.
		String str = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(idnumber);
		return matcher.matches();
	}

	/**
	 * - 匹配用户密码（8-16位，由字母、数字、特殊字符中至少两种组成）
	 *
	 * @return true & false
	 */
	public static boolean passwordFormat(String password) {
		// The three negative lookaheads reject strings made only of digits, only of letters or
		// only of the listed symbols. The final class limits both the allowed characters and the
		// length. "abcd1234" passes, "abcdefgh" and "12345678" fail, and any space or unlisted
		// symbol fails.
		String str = "^(?![\\d]+$)(?![a-zA-Z]+$)(?![\\`\\{\\}\\[\\]\\+\\_~!@#$%^&*\\.\\,\\?=-]+$)[\\da-zA-Z\\`\\{\\}\\[\\]\\+\\_~!@#$%^&*\\.\\,\\?=-]{8,16}$";
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(password);
		return matcher.matches();
	}

	/**
	 * - 匹配11位手机号
	 *
	 * @return true & false
	 */
	public static boolean phoneNumberFormat(String phone) {
		// An optional +86 or 86 prefix is followed by 1, a second digit from 3 to 9 and eight more
		// digits, which makes eleven digits after the prefix.
		String str = "^((\\+86)|(86))?(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$";
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	/**
	 * - 匹配固定电话
	 *
	 * @return true & false
	 */
	public static boolean telNumberFormat(String telNumber) {
		// A 0-led area code of 3 or 4 digits comes with no separator, then one or more eight-digit
		// blocks starting 2 to 9, then an optional hyphen with a 1 to 4 digit extension.
		// "02123456789" and "02123456789-12" match, but "021-23456789" does not.
		String str = "^(0[0-9]{2,3})([2-9][0-9]{7})+(\\-[0-9]{1,4})?$";
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(telNumber);
		return matcher.matches();
	}

	/**
	 * Compiles the caller's pattern on every call; an invalid pattern throws
	 * PatternSyntaxException to the caller.
	 */
	public static boolean verifyForNummber(String input, String pattern) {
		Pattern pattern2 = Pattern.compile(pattern);
		Matcher matcher = pattern2.matcher(input);
		return matcher.matches();
	}

	/**
	 * Get application's MetaData at <application> node.
	 *
	 * @param ctx
	 *            Context
	 * @param key
	 *            the key name defined in the AndroidManifest.xml
	 * @return the value of the key
	 */
	public static String getAppMetaData(Context ctx, String key) {
		// A null context or an empty key returns null before any lookup. Otherwise the value is
		// read from the application's meta-data bundle loaded with GET_META_DATA. An absent key or
		// a failed package lookup also gives null.
		if (ctx == null || TextUtils.isEmpty(key)) {
			return null;
		}
		String resultData = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null && applicationInfo.metaData != null) {
					resultData = applicationInfo.metaData.getString(key);
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return resultData;
	}

	/**
	 * Trims the string to at most i UTF-8 bytes without splitting a character. It first takes at
	 * most i characters and then drops one character at a time until the byte count fits. Null or
	 * empty input is returned unchanged after a console message, and a negative i throws from
	 * substring.
	 */
	public static String subString(String nick_name, int i) throws UnsupportedEncodingException {
		String nickName;
		if (nick_name == null || "".equals(nick_name)) {
			System.out.println("请不要输入空串！");
			return nick_name;
		} else {
			if (i <= nick_name.length()) {
				nickName = nick_name.substring(0, i);
			} else {
				nickName = nick_name.substring(0, nick_name.length());
			}

			int nickSize = nickName.getBytes("UTF-8").length;

			// 逐字缩短，直到 UTF-8 字节数不超过 i
			int limit = i;
			// j holds the limit from before the decrement, so the first pass can take the same
			// prefix again when i exceeded the length. For "中文字" (3 bytes each) and i = 4, the
			// loop starts at 9 bytes. Pass one keeps the full string, pass two takes 2 characters
			// (6 bytes), and pass three takes 1 character (3 bytes) and stops, returning "中".
			while (nickSize > i) {
				int j = limit--;
				if (j <= nick_name.length()) {
					nickName = nick_name.substring(0, limit);
				} else {
					nickName = nick_name.substring(0, nick_name.length());
				}

				nickSize = nickName.getBytes("UTF-8").length;
			}

			return nickName;
		}
	}

}
