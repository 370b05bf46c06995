// Stand-in for okhttputils' Callback<T> (old API, no `int id`): parseNetworkResponse turns the okhttp answer into T
// off the main thread; the other hooks run on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** before the request is sent */
    public void onBefore(Request request) {
    }

    /** after onResponse or onError */
    public void onAfter() {
    }

    /** download progress (0..1) of a body of total bytes */
    public void inProgress(float progress, long total) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
