package com.obnetor.developtemplateapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;

/**
 * Second step of changing the lock password, reached from ModifyOpenLockPasswordActivity's next
 * step. Like that first step it has no request behind it: the back image finishes the activity
 * and returns to the first step.
 */
@Route(path = "/main/ModifyLockPasswordActivity")
public class ModifyLockPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_lock_password);

        ImageView iv_modify_lock_password_back = findViewById(R.id.iv_modify_lock_password_back);
        iv_modify_lock_password_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
