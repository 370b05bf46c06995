// Stand-in for okhttputils' request builders (GetBuilder/PostFormBuilder/PostStringBuilder/OtherRequestBuilder),
// as one builder with the members this app calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpRequestBuilder {
    private final String method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String url;
    private Object tag;
    private MediaType mediaType;
    private String content;
    private RequestBody requestBody;

    public OkHttpRequestBuilder(String method) {
        this.method = method;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public OkHttpRequestBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public OkHttpRequestBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public OkHttpRequestBuilder content(String content) {
        this.content = content;
        return this;
    }

    public OkHttpRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        RequestBody body = requestBody;
        if (content != null) {
            // A null mediaType here sends the content with no Content-Type, while the library's
            // string request falls back to plain text.
            body = RequestBody.create(mediaType, content);
        } else if (body == null && !"GET".equals(method)) {
            body = new FormBody.Builder().build();
        }
        return new RequestCall(builder.method(method, body).build());
    }
}
