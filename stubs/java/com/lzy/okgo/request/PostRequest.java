/*
 * Stand-in for the unserved OkGo 3 library: a POST request. With upJson the JSON is the body and
 * the params go into the query string; without it the params are sent as a form body.
 */
package com.lzy.okgo.request;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(JSONObject jsonObject) {
        json = jsonObject == null ? null : jsonObject.toString();
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest(Headers requestHeaders) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().headers(requestHeaders);
        if (json != null) {
            return builder.url(urlWithParams()).post(RequestBody.create(MEDIA_TYPE_JSON, json)).build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.asMap().entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return builder.url(parseUrl()).post(form.build()).build();
    }
}
