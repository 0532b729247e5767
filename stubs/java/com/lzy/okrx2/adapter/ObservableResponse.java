/*
 * Stand-in for the unserved OkRx2 library (com.lzy.net:okrx2): adapts an OkGo request to an
 * RxJava 2 Observable that runs the HTTP call on subscribe (on the subscribing thread), emits the
 * converted Response and completes, or signals the failure through onError. Disposing cancels
 * the running call.
 */
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import okhttp3.Call;

public class ObservableResponse<T> implements CallAdapter<T, Observable<Response<T>>> {

    @Override
    public Observable<Response<T>> adapt(final Request<T, ?> request) {
        return Observable.create(new ObservableOnSubscribe<Response<T>>() {
            @Override
            public void subscribe(ObservableEmitter<Response<T>> emitter) {
                final Call call = request.newCall();
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                    }
                });
                try {
                    Response<T> response = request.convert(call.execute());
                    emitter.onNext(response);
                    emitter.onComplete();
                } catch (Throwable t) {
                    emitter.tryOnError(t);
                }
            }
        });
    }
}
