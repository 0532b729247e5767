/*
 * Edits a member's phone number. On setup it fills the input with the phone number held by the
 * hosting activity and places the cursor after it. It enables the save button only while the text
 * passes a mobile-number check. Saving posts an update event with the trimmed number on the
 * default EventBus and closes the screen. Back hides the keyboard and closes without posting.
 * Every view subscription ends when the activity is destroyed.
 */
package com.obnetor.developtemplateapplication.model;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.obnetor.common.base.BaseViewModule;
import com.obnetor.common.utils.VeryfyUtils;
import com.obnetor.common.utils.ViewUtils;
import com.obnetor.developtemplateapplication.activity.ModifyMemberPhoneActivity;
import com.obnetor.developtemplateapplication.databinding.ActivityModifyMemberPhoneBinding;
import com.obnetor.developtemplateapplication.event.UpdateMemberBaseInfoEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

@Route(path = "/main/ModifyMemberPhoneViewModel")
public class ModifyMemberPhoneViewModel<T extends ActivityModifyMemberPhoneBinding> extends BaseViewModule<T> {
    private ModifyMemberPhoneActivity mModifyMemberPhoneActivity;

    @Override
    protected void initData() {
        // The base class's activity field is cast to the concrete activity to read its
        // member_phone field, so this view model throws ClassCastException if hosted by any other
        // activity.
        mModifyMemberPhoneActivity = (ModifyMemberPhoneActivity) mRxAppCompatActivity;
        if (!TextUtils.isEmpty(mModifyMemberPhoneActivity.member_phone)) {
            mViewDataBinding.cetModifyMemberPhone.setText(mModifyMemberPhoneActivity.member_phone);
        }
        // Works from the field's current text rather than member_phone, so it places the cursor
        // whether or not the prefill ran. The position is the trimmed length: an 11-digit number
        // puts the cursor at 11.
        if (!TextUtils.isEmpty(mViewDataBinding.cetModifyMemberPhone.getText().toString())) {
            mViewDataBinding.cetModifyMemberPhone.setSelection(mViewDataBinding.cetModifyMemberPhone.getText().toString().trim().length());
        }
    }

    @Override
    protected void initEvent() {
        RxView.clicks(mViewDataBinding.ivModifyMemberPhoneBack).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ViewUtils.hideSoftInputFromWindow(mRxAppCompatActivity, mViewDataBinding.cetModifyMemberPhone);
                finishActivity();
            }
        });
        //如果手机号码正确 那么下一步按钮 有点击效果 否则没有
        RxTextView.textChangeEvents(mViewDataBinding.cetModifyMemberPhone).map(new Function<TextViewTextChangeEvent, Integer>() {
            @Override
            public Integer apply(@NonNull TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                // Maps each text change to 1 when VeryfyUtils.isMobile accepts the text and 0
                // otherwise. RxBinding also emits the current text on subscribe, so the button
                // state already reflects the prefilled number.
                return VeryfyUtils.isMobile(textViewTextChangeEvent.text().toString()) ? 1 : 0;
            }
        }).compose(mRxAppCompatActivity.<Integer>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                mViewDataBinding.tvMemberDetailModifyPhoneReserve.setSelected(integer == 1 ? true : false);
                // Enabled is kept equal to selected, so the button looks active and accepts clicks
                // only while the number is valid; a disabled view delivers no clicks to the save
                // handler.
                mViewDataBinding.tvMemberDetailModifyPhoneReserve.setEnabled(mViewDataBinding.tvMemberDetailModifyPhoneReserve.isSelected());

            }
        });


        RxView.clicks(mViewDataBinding.tvMemberDetailModifyPhoneReserve).compose(mRxAppCompatActivity.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                UpdateMemberBaseInfoEvent updateMemberBaseInfoEvent = new UpdateMemberBaseInfoEvent();
                updateMemberBaseInfoEvent.setMobile(mViewDataBinding.cetModifyMemberPhone.getText().toString().trim());
                EventBus.getDefault().post(updateMemberBaseInfoEvent);
                finishActivity();
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Drops the activity reference after the base teardown so this object no longer holds the
        // activity.
        mModifyMemberPhoneActivity = null;
    }
}
