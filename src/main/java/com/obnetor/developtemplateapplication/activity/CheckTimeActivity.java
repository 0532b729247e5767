/*
 * Check-time screen whose only behaviour is a back icon that finishes the activity. onCreate
 * follows the view, data, event setup order, and initData does nothing.
 */
package com.obnetor.developtemplateapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;

public class CheckTimeActivity extends BaseActivity implements View.OnClickListener{


    private ImageView mIv_check_time_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_time);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIv_check_time_back = (ImageView) findViewById(R.id.iv_check_time_back);
    }

    private void initData() {

    }

    private void initEvent() {
        mIv_check_time_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This activity is the listener only for the back icon, so any other id is ignored.
        if (view.getId() == R.id.iv_check_time_back) {
            finish();
        }
    }
}
