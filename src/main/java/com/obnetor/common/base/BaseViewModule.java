/*
 * Base view-model that binds to a data-binding object plus the owning activity or fragment, then
 * runs its setup hooks. Either setViewDataBinding stores the references first and then calls
 * initView, initData and initEvent in that order, so the hooks can use mViewDataBinding and
 * mRxAppCompatActivity. Subscriptions passed to addDisposable collect in one CompositeDisposable.
 * destroy() disposes them before it unbinds and drops the binding, activity and fragment, and
 * finishActivity needs an activity that is set and not yet dropped.
 */
package com.obnetor.common.base;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obnetor.common.callback.CustomJsonCallback;
import com.obnetor.common.model.ViewModel;
import com.obnetor.common.utils.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class BaseViewModule<V extends ViewDataBinding> implements ViewModel, IProvider {
    /**
     * Created lazily by addDisposable and set back to null by dispose.
     */
    protected CompositeDisposable compositeDisposable;
    protected V mViewDataBinding;
    protected RxAppCompatActivity mRxAppCompatActivity;
    protected Fragment mFragment;

    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * The field is nulled after disposing because a disposed CompositeDisposable immediately
     * disposes anything added later; the next addDisposable then starts a fresh container.
     */
    public void dispose() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }

    /**
     * 初始化
     */
    protected void initResouce() {
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化View
     */
    protected void initView() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 初始化事件
     */
    protected void initEvent() {
    }

    /**
     * 处理请求的结果
     */
    protected void handleResponse(CustomJsonCallback customJsonCallback) {

    }

    /**
     * Nulling the references keeps this object from holding the activity, fragment or views once
     * they are gone.
     */
    @Override
    public void destroy() {
        dispose();
        if (mViewDataBinding != null)
            mViewDataBinding.unbind();
        mViewDataBinding = null;
        mRxAppCompatActivity = null;
        mFragment = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void init(Context context) {

    }

    public void setViewDataBinding(V viewDataBinding, RxAppCompatActivity activity) {
        this.mViewDataBinding = viewDataBinding;
        this.mRxAppCompatActivity = activity;
        initResouce();
    }

    public void setViewDataBinding(V viewDataBinding, Fragment fragment) {
        this.mViewDataBinding = viewDataBinding;
        this.mFragment = fragment;
        // The fragment must already be attached to an RxAppCompatActivity: any other activity type
        // throws ClassCastException, and an unattached fragment leaves the activity null.
        this.mRxAppCompatActivity = (RxAppCompatActivity) mFragment.getActivity();
        initResouce();
    }

    /**
     * Finishes the activity about 500 ms later: the timer emits 0L, which onNext only logs, and
     * then onComplete calls finish. Binding until DESTROY ends the stream if the activity is
     * destroyed first, and onError also calls finish, so a failing timer still closes the screen.
     */
    public void finishActivity() {
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(mRxAppCompatActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Logger.i("timer", " onSubscribe " + d.isDisposed());
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        Logger.i("timer", " onNext " + aLong);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.i("timer", " onError " + e.getMessage());
                        mRxAppCompatActivity.finish();
                    }

                    @Override
                    public void onComplete() {
                        Logger.i("timer", " onComplete ");
                        mRxAppCompatActivity.finish();
                    }
                });
    }
}
