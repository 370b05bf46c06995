/*
 * Sends JSON POST and plain GET requests through OkHttpUtils, adds the stored DeviceToken and
 * AccessToken headers to each one, and passes the response to the given BeanCallBack.
 */
package zhx.application.network.okhttp;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;
import zhx.application.global.BeanCallBack;
import zhx.application.util.SharedPrefUtils;

/**
 * 带 DeviceToken / AccessToken 请求头的 JSON 请求，以 url 作为 tag
 */
public class RequestUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void requestPost(String url, String json, BeanCallBack callBack) {
        // Both tokens are read again on every call, so a newly saved token applies to the next
        // request; a token that was never stored is sent as an empty header.
        OkHttpUtils.postString()
                .url(url)
                .addHeader("DeviceToken", SharedPrefUtils.getString("DeviceToken", ""))
                .addHeader("AccessToken", SharedPrefUtils.getString("AccessToken", ""))
                .mediaType(JSON)
                .content(json)
                .tag(url)
                .build()
                .execute(callBack);
    }

    /** params: 查询串(可为空) */
    public static void requestGet(String url, String params, BeanCallBack callBack) {
        // params is appended after "?" as it stands, so the caller must encode it first; the tag
        // is always the bare url, without the query.
        OkHttpUtils.get()
                .url(android.text.TextUtils.isEmpty(params) ? url : url + "?" + params)
                .addHeader("DeviceToken", SharedPrefUtils.getString("DeviceToken", ""))
                .addHeader("AccessToken", SharedPrefUtils.getString("AccessToken", ""))
                .tag(url)
                .build()
                .execute(callBack);
    }
}
