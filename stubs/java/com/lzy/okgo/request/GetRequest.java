/*
 * Stand-in for the unserved OkGo 3 library: a GET request; the params go into the query string.
 */
package com.lzy.okgo.request;

import okhttp3.Headers;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(Headers requestHeaders) {
        return new okhttp3.Request.Builder().url(urlWithParams()).headers(requestHeaders).get().build();
    }
}
