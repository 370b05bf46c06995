/*
 * Static helpers for an Android app: screen size lookup, package label and version lookup, lenient
 * string-to-int parsing, phone and text cleanup, airline-code lookups for a logo drawable and a
 * display name, meal-code labels, and a persistent device identifier. The size getters and getImei
 * read and write global fields on AppConsts, so the first successful call fills values that later
 * calls return without asking the system again. getImei also stores its value through
 * SharedPrefUtils, so it survives process restarts. The class holds no instance state, and the
 * private constructor throws, so it is used only through its static methods.
 */
package zhx.application.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

import zhx.application.R;
import zhx.application.consts.AppConsts;

/**
 * 常用工具
 */
public class AppUtil {

    private AppUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Returns the cached height once it is at least 200 px. Otherwise, given an activity, it
     * measures the full display size without subtracting window decorations and stores both width
     * and height, so a later getWindowWidth call is served from the cache too. With a null
     * activity and nothing cached, the current AppConsts value is returned as is, which may be
     * below 200 or zero.
     */
    public static int getWindowHeight(Activity mActivity) {
        // Values under 200 count as not yet measured; getWindowWidth uses 100 as its own cutoff.
        if (AppConsts.WINDOW_HEIGHT >= 200) {
            return AppConsts.WINDOW_HEIGHT;
        } else {
            if (mActivity != null) {
                DisplayMetrics dm = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                AppConsts.WINDOW_WIDTH = dm.widthPixels;
                AppConsts.WINDOW_HEIGHT = dm.heightPixels;
            }
            return AppConsts.WINDOW_HEIGHT;
        }
    }

    /**
     * Mirrors getWindowHeight with a 100 px threshold and fills the same two shared fields, so
     * either getter can warm the cache for the other.
     */
    public static int getWindowWidth(Activity mActivity) {
        if (AppConsts.WINDOW_WIDTH >= 100) {
            return AppConsts.WINDOW_WIDTH;
        } else {
            if (mActivity != null) {
                DisplayMetrics dm = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                AppConsts.WINDOW_WIDTH = dm.widthPixels;
                AppConsts.WINDOW_HEIGHT = dm.heightPixels;
            }
            return AppConsts.WINDOW_WIDTH;
        }
    }

    /**
     * Reads the label string resource id from this package's ApplicationInfo and loads it through
     * the context's resources. The result is null only when the package manager cannot find this
     * package.
     */
    public static String getAppName(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return ctx.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same package lookup as getAppName with no extra flags and returns null if the
     * package is not found.
     */
    public static String getVersionName(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A return of 0 marks a failed lookup and cannot be told apart from a real version code of 0.
     */
    public static int getVersionCode(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Parses an integer leniently. Null or empty gives 0, and anything from the first dot on is
     * cut off, so the value is truncated, not rounded. Any parse failure, such as letters,
     * overflow or nothing before the dot, is logged and gives 0. For example "12.7" becomes 12,
     * "-3.9" becomes -3 and ".5" becomes 0.
     */
    public static int stringToInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        int retIt = 0;
        try {
            if (value.contains(".")) {
                value = value.substring(0, value.indexOf("."));
                retIt = Integer.valueOf(value);

            } else {
                retIt = Integer.valueOf(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retIt;
    }

    /**
     * Removes every line feed, so "a\nb" becomes "ab"; carriage returns and other whitespace are
     * kept. Null and empty input come back unchanged.
     */
    public static String replaceCity(String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                text = text.replace("\n", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Reduces a phone field to one number. It keeps only the text before the first slash. If a
     * hyphen remains, it joins the first two hyphen pieces when the first piece is shorter than
     * five characters, and otherwise keeps only the first piece. Null or empty input gives an
     * empty string.
     */
    public static String getCallPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.contains("/")) {
            phone = phone.split("/")[0];
        }
        // "010-12345678/0755-7654321" reaches here as "010-12345678" and becomes "01012345678";
        // "12345678-99" becomes "12345678"; "010-1234-5678" becomes "0101234", because pieces
        // after the second are ignored.
        if (phone.contains("-")) {
            // The -1 limit keeps trailing empty pieces, so "010-" splits into "010" and "" and
            // index 1 always exists. With the default limit the trailing piece would be dropped
            // and mPhone[1] would throw.
            String[] mPhone = phone.split("-", -1);

            if (mPhone[0].length() < 5) {
                phone = mPhone[0] + mPhone[1];
            } else {
                phone = mPhone[0];
            }
        }
        return phone;
    }

    /****
     * 获取航空公司logo
     */
    public static int getFlightIcon(String icon) {
        // Codes are compared case-insensitively, so "ca" and "CA" give the same drawable. Null,
        // empty and unlisted codes fall through to flight_intl. getFlightName checks the same
        // codes, so a code added here but not there would show a logo with an empty name.
        if ("CA".equalsIgnoreCase(icon)) {
            return R.drawable.flight_ca;
        } else if ("MU".equalsIgnoreCase(icon)) {
            return R.drawable.flight_mu;
        } else if ("CZ".equalsIgnoreCase(icon)) {
            return R.drawable.flight_cz;
        } else if ("HU".equalsIgnoreCase(icon)) {
            return R.drawable.flight_hu;
        } else if ("MF".equalsIgnoreCase(icon)) {
            return R.drawable.flight_mf;
        } else if ("ZH".equalsIgnoreCase(icon)) {
            return R.drawable.flight_zh;
        } else if ("SC".equalsIgnoreCase(icon)) {
            return R.drawable.flight_sc;
        } else if ("3U".equalsIgnoreCase(icon)) {
            return R.drawable.flight_3u;
        } else if ("JD".equalsIgnoreCase(icon)) {
            return R.drawable.flight_jd;
        } else if ("9C".equalsIgnoreCase(icon)) {
            return R.drawable.flight_9c;
        } else if ("NS".equalsIgnoreCase(icon)) {
            return R.drawable.flight_ns;
        } else if ("HO".equalsIgnoreCase(icon)) {
            return R.drawable.flight_ho;
        } else if ("KN".equalsIgnoreCase(icon)) {
            return R.drawable.flight_kn;
        } else if ("G5".equalsIgnoreCase(icon)) {
            return R.drawable.flight_g5;
        } else if ("GJ".equalsIgnoreCase(icon)) {
            return R.drawable.flight_gj;
        } else if ("CN".equalsIgnoreCase(icon)) {
            return R.drawable.flight_cn;
        } else if ("KY".equalsIgnoreCase(icon)) {
            return R.drawable.flight_ky;
        } else if ("BK".equalsIgnoreCase(icon)) {
            return R.drawable.flight_bk;
        } else if ("RY".equalsIgnoreCase(icon)) {
            return R.drawable.flight_ry;
        } else if ("AQ".equalsIgnoreCase(icon)) {
            return R.drawable.flight_aq;
        } else if ("FM".equalsIgnoreCase(icon)) {
            return R.drawable.flight_fm;
        } else if ("8L".equalsIgnoreCase(icon)) {
            return R.drawable.flight_8l;
        } else if ("9H".equalsIgnoreCase(icon)) {
            return R.drawable.flight_9h;
        } else if ("FU".equalsIgnoreCase(icon)) {
            return R.drawable.flight_fu;
        } else if ("GS".equalsIgnoreCase(icon)) {
            return R.drawable.flight_gs;
        } else if ("GT".equalsIgnoreCase(icon)) {
            return R.drawable.flight_gt;
        } else if ("GX".equalsIgnoreCase(icon)) {
            return R.drawable.flight_gx;
        } else if ("PN".equalsIgnoreCase(icon)) {
            return R.drawable.flight_pn;
        } else if ("UQ".equalsIgnoreCase(icon)) {
            return R.drawable.flight_uq;
        } else if ("Y8".equalsIgnoreCase(icon)) {
            return R.drawable.flight_y8;
        } else if ("GY".equalsIgnoreCase(icon)) {
            return R.drawable.flight_gy;
        } else if ("TV".equalsIgnoreCase(icon)) {
            return R.drawable.flight_tv;
        } else if ("EU".equalsIgnoreCase(icon)) {
            return R.drawable.flight_eu;
        } else if ("LT".equalsIgnoreCase(icon)) {
            return R.drawable.flight_lt;
        } else if ("QW".equalsIgnoreCase(icon)) {
            return R.drawable.flight_qw;
        } else if ("DZ".equalsIgnoreCase(icon)) {
            return R.drawable.flight_dz;
        } else if ("DR".equalsIgnoreCase(icon)) {
            return R.drawable.flight_dr;
        } else if ("JR".equalsIgnoreCase(icon)) {
            return R.drawable.flight_jr;
        } else if ("A6".equalsIgnoreCase(icon)) {
            return R.drawable.flight_a6;
        } else if ("9D".equalsIgnoreCase(icon)) {
            return R.drawable.flight_9d;
        }
        // Shared fallback for every input that matched none of the codes above.
        return R.drawable.flight_intl;
    }

    /****
     * 获取航空公司名称
     */
    public static String getFlightName(String code) {
        // Matches the same code list as getFlightIcon, case-insensitively, and returns the Chinese
        // display name. Null and unknown codes give an empty string, not null.
        if ("CA".equalsIgnoreCase(code)) {
            return "中国国航";
        } else if ("MU".equalsIgnoreCase(code)) {
            return "东方航空";
        } else if ("CZ".equalsIgnoreCase(code)) {
            return "南方航空";
        } else if ("HU".equalsIgnoreCase(code)) {
            return "海南航空";
        } else if ("MF".equalsIgnoreCase(code)) {
            return "厦门航空";
        } else if ("ZH".equalsIgnoreCase(code)) {
            return "深圳航空";
        } else if ("SC".equalsIgnoreCase(code)) {
            return "山东航空";
        } else if ("3U".equalsIgnoreCase(code)) {
            return "四川航空";
        } else if ("JD".equalsIgnoreCase(code)) {
            return "首都航空";
        } else if ("9C".equalsIgnoreCase(code)) {
            return "春秋航空";
        } else if ("NS".equalsIgnoreCase(code)) {
            return "河北航空";
        } else if ("HO".equalsIgnoreCase(code)) {
            return "吉祥航空";
        } else if ("KN".equalsIgnoreCase(code)) {
            return "中国联航";
        } else if ("G5".equalsIgnoreCase(code)) {
            return "华夏航空";
        } else if ("GJ".equalsIgnoreCase(code)) {
            return "长龙航空";
        } else if ("CN".equalsIgnoreCase(code)) {
            return "大新华航空";
        } else if ("KY".equalsIgnoreCase(code)) {
            return "昆明航空";
        } else if ("BK".equalsIgnoreCase(code)) {
            return "奥凯航空";
        } else if ("RY".equalsIgnoreCase(code)) {
            return "江西航空";
        } else if ("AQ".equalsIgnoreCase(code)) {
            return "九元航空";
        } else if ("FM".equalsIgnoreCase(code)) {
            return "上海航空";
        } else if ("8L".equalsIgnoreCase(code)) {
            return "祥鹏航空";
        } else if ("9H".equalsIgnoreCase(code)) {
            return "长安航空";
        } else if ("FU".equalsIgnoreCase(code)) {
            return "福州航空";
        } else if ("GS".equalsIgnoreCase(code)) {
            return "天津航空";
        } else if ("GT".equalsIgnoreCase(code)) {
            return "桂林航空";
        } else if ("GX".equalsIgnoreCase(code)) {
            return "北部湾航空";
        } else if ("PN".equalsIgnoreCase(code)) {
            return "西部航空";
        } else if ("UQ".equalsIgnoreCase(code)) {
            return "乌鲁木齐航空";
        } else if ("Y8".equalsIgnoreCase(code)) {
            return "金鹏航空";
        } else if ("GY".equalsIgnoreCase(code)) {
            return "多彩贵州航空";
        } else if ("TV".equalsIgnoreCase(code)) {
            return "西藏航空";
        } else if ("EU".equalsIgnoreCase(code)) {
            return "成都航空";
        } else if ("LT".equalsIgnoreCase(code)) {
            return "龙江航空";
        } else if ("QW".equalsIgnoreCase(code)) {
            return "青岛航空";
        } else if ("DZ".equalsIgnoreCase(code)) {
            return "东海航空";
        } else if ("DR".equalsIgnoreCase(code)) {
            return "瑞丽航空";
        } else if ("JR".equalsIgnoreCase(code)) {
            return "幸福航空";
        } else if ("A6".equalsIgnoreCase(code)) {
            return "湖南航空";
        } else if ("9D".equalsIgnoreCase(code)) {
            return "天骄航空";
        }
        return "";
    }

    /****
     * 获取餐食信息
     */
    public static String getMeal(String meal) {
        // Unlike the airline lookups, matching here is case-sensitive, so "y" falls through to an
        // empty string.
        if (!TextUtils.isEmpty(meal)) {
            if ("Y".equals(meal)) {
                return "有餐食";
            } else if ("S".equals(meal)) {
                return "有小食";
            } else if ("B".equals(meal)) {
                return "有早餐";
            } else if ("LDM".contains(meal)) {
                return "有正餐";
            } else if ("N".contains(meal)) {
                return "无餐食";
            }
        }
        return "";
    }

    /**
     * Returns one per-install identifier. Once it has been written under "android_deviceid", the
     * same value comes back on later launches until that preference is cleared. Calls after the
     * first in a process are served from the AppConsts field without reading storage.
     */
    public static String getImei() {
        if (!TextUtils.isEmpty(AppConsts.DEVICE_IMEI_NO)) { //全局变量有值，直接返回
            return AppConsts.DEVICE_IMEI_NO;
        } else {   //从文件中读取，有值，赋给全局变量，并直接返回
            String imeistr = SharedPrefUtils.getString("android_deviceid", "");
            if (!TextUtils.isEmpty(imeistr)) {
                AppConsts.DEVICE_IMEI_NO = imeistr;
                return imeistr;
            } else {  //从文件中读取，无值，产生一个随机数，赋给全局变量，写到文件中，并直接返回
                // A UUID with its hyphens removed gives 32 hex characters; the decimal epoch
                // milliseconds are appended, so the id is longer than 32 characters.
                imeistr = UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis();
                AppConsts.DEVICE_IMEI_NO = imeistr;
                SharedPrefUtils.putString("android_deviceid", AppConsts.DEVICE_IMEI_NO);
                return AppConsts.DEVICE_IMEI_NO;
            }
        }
    }

}
