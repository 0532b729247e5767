/*
 * Stand-in for the unserved OkGo 3 library: the converted result of one HTTP call.
 */
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
