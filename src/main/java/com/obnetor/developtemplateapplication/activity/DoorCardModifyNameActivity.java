/*
 * Provides a screen registered with ARouter under its path, whose only wired control is a back
 * image. onCreate inflates the layout, looks up the image and registers the activity as its
 * listener, and a tap on the image closes the screen.
 */
package com.obnetor.developtemplateapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;

@Route(path = "/main/DoorCardModifyNameActivity")
public class DoorCardModifyNameActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mIv_add_door_card_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_card_modify_name);
        initView();
        initEvent();
    }

    private void initView() {
        mIv_add_door_card_back = (ImageView) findViewById(R.id.iv_add_door_card_back);
    }

    private void initEvent() {
        mIv_add_door_card_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.iv_add_door_card_back:
                finish();
                break;
            default:break;
        }
    }
}
