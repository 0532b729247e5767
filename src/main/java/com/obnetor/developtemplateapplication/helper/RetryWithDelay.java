/*
 * The retry count is instance state kept across resubscriptions and never reset, so one instance
 * grants at most maxRetries retries over its whole life.
 */
package com.obnetor.developtemplateapplication.helper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * retryWhen 用：出错后等 retryDelayMillis 再重新订阅，最多 maxRetries 次，之后把错误往下传。
 * Used as establishConnection(false).retryWhen(new RetryWithDelay(3, 3000)).
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final int retryDelayMillis;
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // With maxRetries 3, errors one to three each wait retryDelayMillis; the fourth
                // makes the count 4, and that error passes downstream.
                if (++retryCount <= maxRetries) {
                    // The timer's single emission is what makes retryWhen resubscribe.
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
