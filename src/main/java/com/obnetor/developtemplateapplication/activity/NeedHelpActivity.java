/*
 * Shows a help menu whose two rows open DoorLockIntroduceActivity and AttentionActivity with
 * explicit Intents rather than the router, while its back arrow finishes the screen. Views are
 * looked up in initView before initEvent makes this activity their shared click listener, and
 * onClick tells them apart by id.
 */
package com.obnetor.developtemplateapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;

public class NeedHelpActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIv_need_help_back;
    private RelativeLayout rl_door_lock_introduce, rl_door_lock_attention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_help);

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIv_need_help_back = findViewById(R.id.iv_need_help_back);
        rl_door_lock_introduce = findViewById(R.id.rl_door_lock_introduce);
        rl_door_lock_attention = findViewById(R.id.rl_door_lock_attention);
    }

    private void initData() {
    }

    private void initEvent() {
        mIv_need_help_back.setOnClickListener(this);
        rl_door_lock_introduce.setOnClickListener(this);
        rl_door_lock_attention.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_need_help_back) {
            finish();
        } else if (id == R.id.rl_door_lock_introduce) {
            // Started on top of this menu, so going back from the opened page returns here.
            startActivity(new Intent(this, DoorLockIntroduceActivity.class));
        } else if (id == R.id.rl_door_lock_attention) {
            startActivity(new Intent(this, AttentionActivity.class));
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
