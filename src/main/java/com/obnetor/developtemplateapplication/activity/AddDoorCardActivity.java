/*
 * Add-door-card screen with two actions. The back icon finishes the activity. The start row opens
 * the door-card rename screen through ARouter, passing a request code so that screen is started
 * for a result.
 */
package com.obnetor.developtemplateapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;

//添加门卡
public class AddDoorCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code 100, given to ARouter's navigation so the rename screen is launched with
     * startActivityForResult semantics.
     */
    private static final int TODOORCARDMODIFYNAMEACTIVITY = 100;//回传值

    private ImageView mIv_add_door_card_back;
    private RelativeLayout mRl_add_door_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_door_card);

        initView();
        initEvent();
    }

    private void initView() {
        mIv_add_door_card_back = (ImageView) findViewById(R.id.iv_add_door_card_back);
        mRl_add_door_start = (RelativeLayout) findViewById(R.id.rl_add_door_start);
    }

    private void initEvent() {
        mIv_add_door_card_back.setOnClickListener(this);
        mRl_add_door_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id because one listener, this activity, serves both clickable views
        // registered in initEvent.
        int id = view.getId();
        if (id == R.id.iv_add_door_card_back) {
            finish();
        } else if (id == R.id.rl_add_door_start) {
            //跳转到门卡编辑界面
            ARouter.getInstance().build("/main/DoorCardModifyNameActivity").navigation(this,TODOORCARDMODIFYNAMEACTIVITY);
        }
    }
}
