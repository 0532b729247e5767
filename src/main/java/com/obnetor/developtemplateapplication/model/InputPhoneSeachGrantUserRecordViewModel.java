/*
 * Handles the back control of a phone-search screen: a click hides the soft keyboard for the
 * search input and then finishes the activity.
 */
package com.obnetor.developtemplateapplication.model;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding2.view.RxView;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.utils.ViewUtils;
import com.obnetor.developtemplateapplication.databinding.ActivityInputPhoneSeachGrantUserRecordBinding;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

@Route(path = "/main/InputPhoneSeachGrantUserRecordViewModel")
public class InputPhoneSeachGrantUserRecordViewModel<T extends ActivityInputPhoneSeachGrantUserRecordBinding> extends BaseViewModule<T> {

    /**
     * The click subscription is bound to the activity's DESTROY event, so it ends with the
     * activity. The keyboard is hidden before finishActivity is called.
     */
    @Override
    protected void initEvent() {
        //返回
        RxView.clicks(mViewDataBinding.ivInputPhoneSeachGrantUserRecordBack).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetInputPhoneSeachGrantUserRecord);
                finishActivity();
            }
        });
    }
}
