/*
 * Stand-in for the unserved OkGo 3 library: the common part of GET and POST requests. A request
 * starts with OkGo's common headers/params; the caller adds its own with headers()/params(),
 * picks a converter and hands the request to a CallAdapter with adapt().
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {

    protected final String url;
    protected final HttpHeaders headers;
    protected final HttpParams params;
    protected Converter<T> converter;

    protected Request(String url) {
        this.url = url;
        OkGo okGo = OkGo.getInstance();
        headers = okGo.getCommonHeaders();
        params = okGo.getCommonParams();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** The key keeps only this value (also over a common param); the project passes no isReplace flag. */
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return (R) this;
    }

    /** The project passes 0 only: no call is retried. */
    public R retryCount(int retryCount) {
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    /** A new, not yet executed okhttp3 call for this request. */
    public Call newCall() {
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.asMap().entrySet()) {
            headerBuilder.set(entry.getKey(), entry.getValue());
        }
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest(headerBuilder.build()));
    }

    /** Converts a raw response; a non-2xx status is an error. */
    public Response<T> convert(okhttp3.Response rawResponse) throws Throwable {
        if (!rawResponse.isSuccessful()) {
            rawResponse.close();
            throw new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message() + " for " + url);
        }
        if (converter == null) {
            rawResponse.close();
            throw new IllegalStateException("no converter set for " + url);
        }
        return new Response<>(converter.convertResponse(rawResponse));
    }

    protected abstract okhttp3.Request generateRequest(Headers requestHeaders);

    protected HttpUrl parseUrl() {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) throw new IllegalArgumentException("unexpected url: " + url);
        return httpUrl;
    }

    /** The url with every param added to its query string. */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = parseUrl().newBuilder();
        for (Map.Entry<String, String> entry : params.asMap().entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
