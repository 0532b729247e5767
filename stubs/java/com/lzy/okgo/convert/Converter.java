/*
 * Stand-in for the unserved OkGo 3 library: turns the okhttp3 response into the request's result type.
 */
package com.lzy.okgo.convert;

public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
