// Stand-in for okhttputils' OkHttpUtils (com.zhy:okhttputils, old API without `int id`), written from this app's calls:
// one shared okhttp3 client, request builders, cancel by tag, callbacks delivered on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    /**
     * One builder class serves every request kind, where okhttputils has a separate builder type
     * for each.
     */
    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder("GET");
    }

    /** form POST (the app adds no params) */
    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder("POST");
    }

    /** POST of a string body: mediaType(..).content(..) */
    public static OkHttpRequestBuilder postString() {
        return new OkHttpRequestBuilder("POST");
    }

    /** DELETE, with a body given by requestBody(..) */
    public static OkHttpRequestBuilder delete() {
        return new OkHttpRequestBuilder("DELETE");
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /** handler of the main thread, where callbacks are delivered */
    public Handler getDelivery() {
        return mDelivery;
    }

    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
