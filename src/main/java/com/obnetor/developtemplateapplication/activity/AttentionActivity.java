package com.obnetor.developtemplateapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;

/**
 * Static page with the lock's precautions, opened from the help screen. The back image only
 * finishes the activity.
 */
public class AttentionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        ImageView iv_attention_back = findViewById(R.id.iv_attention_back);
        iv_attention_back.setOnClickListener(new View.OnClickListener() {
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
