/*
 * Stand-in for the unserved OkGo 3 library: an okhttp3 interceptor that logs each call under the
 * given tag. The project sets print level NONE only, which passes every call through unlogged, so
 * the colour (log) level has nothing to apply to.
 */
package com.lzy.okgo.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE
    }

    public HttpLoggingInterceptor(String tag) {
    }

    public void setPrintLevel(Level level) {
    }

    public void setColorLevel(java.util.logging.Level level) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
