/*
 * Shows the first step of changing the lock-opening password. The back arrow finishes the screen,
 * and the next-step text routes onward. initView runs first because initEvent attaches listeners
 * to the views it finds, and onClick tells the two apart by id.
 */
package com.obnetor.developtemplateapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;

public class ModifyOpenLockPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_modify_open_lock_password_back;
    private TextView tv_modify_open_lock_password_next_step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_open_lock_password);

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        iv_modify_open_lock_password_back = findViewById(R.id.iv_modify_open_lock_password_back);
        tv_modify_open_lock_password_next_step = findViewById(R.id.tv_modify_open_lock_password_next_step);
    }

    private void initData() {
    }

    private void initEvent() {
        iv_modify_open_lock_password_back.setOnClickListener(this);
        tv_modify_open_lock_password_next_step.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_modify_open_lock_password_back) {
            finish();
        } else if (id == R.id.tv_modify_open_lock_password_next_step) {
            // Navigates without passing extras and without finishing this activity, so pressing
            // back on the next screen returns here.
            ARouter.getInstance().build("/main/ModifyLockPasswordActivity").navigation();
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
