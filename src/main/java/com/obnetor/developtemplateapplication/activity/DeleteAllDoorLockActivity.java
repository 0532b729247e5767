/*
 * Shows a screen whose only wired control is a back image: onCreate inflates the layout, initView
 * looks the image up, and initEvent registers the activity as its click listener, so onClick
 * closes the screen with finish.
 */
package com.obnetor.developtemplateapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;

public class DeleteAllDoorLockActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mIv_delete_all_door_lock_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_all_door_lock);
        // initView must run before initEvent, because initEvent calls setOnClickListener on the
        // field that initView fills; in the other order that field is still null.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIv_delete_all_door_lock_back = (ImageView) findViewById(R.id.iv_delete_all_door_lock_back);
    }

    private void initData() {
        
    }

    private void initEvent() {
        mIv_delete_all_door_lock_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_all_door_lock_back:
                finish();
                break;
            default:
                break;
                
        }
    }
}
