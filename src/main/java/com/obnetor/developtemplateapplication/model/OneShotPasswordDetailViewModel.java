/*
 * Backs the one-shot password detail screen. initData reads the OneShotPasswordResponse passed in
 * the intent extra of the same name, and initEvent closes the screen when the back icon is tapped.
 */
package com.obnetor.developtemplateapplication.model;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding2.view.RxView;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.developtemplateapplication.databinding.ActivityOneShotPasswordDetailBinding;
import com.obnetor.developtemplateapplication.response.OneShotPasswordResponse;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

@Route(path = "/main/OneShotPasswordDetailViewModel")
public class OneShotPasswordDetailViewModel<T extends ActivityOneShotPasswordDetailBinding> extends BaseViewModule<T> {

    @Override
    protected void initData() {
        // The cast throws ClassCastException if the extra under this key holds another type; a
        // missing extra gives null.
        OneShotPasswordResponse serializableExtra = (OneShotPasswordResponse) mRxAppCompatActivity.getIntent().getSerializableExtra("OneShotPasswordResponse");

    }

    @Override
    protected void initEvent() {
        // The click subscription is bound to the activity's DESTROY event, so it ends with the
        // screen.
        RxView.clicks(mViewDataBinding.ivOneShotPasswordDetailBack).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finishActivity();
            }
        });
    }
}
