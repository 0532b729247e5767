/*
 * Fingerprint-adding screen with a back icon and a close button. Back finishes with the default
 * result, which Android reports as RESULT_CANCELED. Close first sets result code 905, so the
 * caller can tell the two exits apart in onActivityResult.
 */
package com.obnetor.developtemplateapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;

@Route(path = "/main/AddFingerPrintActivity")
public class AddFingerPrintActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_member_detail_add_finger_close;
    private ImageView mIv_modify_member_add_finger_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_finger_print);

        initView();
        initEvent();
    }

    private void initView() {
        mIv_modify_member_add_finger_back = (ImageView) findViewById(R.id.iv_modify_member_add_finger_back);
        tv_member_detail_add_finger_close = (TextView) findViewById(R.id.tv_member_detail_add_finger_close);
    }

    private void initEvent() {
        mIv_modify_member_add_finger_back.setOnClickListener(this);
        tv_member_detail_add_finger_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_modify_member_add_finger_back) {
            finish();
        } else if (id == R.id.tv_member_detail_add_finger_close) {
            // 905 is the result code the caller receives when the close button is used instead of
            // back.
            setResult(905);
            finish();
        }
    }
}
