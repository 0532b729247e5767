/*
 * Shows the message tips settings layout, whose only wired control is a back arrow that finishes
 * the screen. initView must run before initEvent, because the listener is attached to the view it
 * finds.
 */
package com.obnetor.developtemplateapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;

public class MessageTipsSettingAcitivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_message_tips_setting_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_tips_setting_acitivity);

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        iv_message_tips_setting_back = findViewById(R.id.iv_message_tips_setting_back);
    }

    private void initData() {
    }

    private void initEvent() {
        iv_message_tips_setting_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view that uses this activity as its listener falls through and does nothing.
        if (v.getId() == R.id.iv_message_tips_setting_back) {
            finish();
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
