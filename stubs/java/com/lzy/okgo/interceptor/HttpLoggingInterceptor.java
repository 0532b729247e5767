/*
 * Stand-in for the unserved OkGo 3 library: an okhttp3 interceptor that logs each call through
 * java.util.logging under the given tag, at the chosen colour (log) level. Print level NONE
 * passes the call through without logging.
 */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE,
        /** Request line and response status. */
        BASIC,
        /** BASIC plus the headers. */
        HEADERS,
        /** HEADERS plus the response body. */
        BODY
    }

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        if (level == null) throw new NullPointerException("printLevel == null");
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = printLevel;
        if (level == Level.NONE) return chain.proceed(request);

        log("--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) log(request.headers().toString());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        log("<-- " + response.code() + " " + response.message() + " " + request.url()
                + " (" + (System.nanoTime() - start) / 1000000L + "ms)");
        if (level != Level.BASIC) log(response.headers().toString());
        if (level == Level.BODY && response.body() != null) log(response.peekBody(1024L * 1024L).string());
        return response;
    }

    private void log(String message) {
        logger.log(colorLevel, message);
    }
}
