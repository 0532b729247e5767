/*
 * Stand-in for the unserved OkGo 3 library: turns a prepared request into the caller's result
 * type (e.g. an Rx Observable, see com.lzy.okrx2.adapter.ObservableResponse).
 */
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.Request;

public interface CallAdapter<T, R> {

    R adapt(Request<T, ?> request);
}
