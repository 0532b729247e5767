/*
 * A static screen with no state or requests; it carries no @Route annotation, so unlike the routed
 * screens beside it, it has no ARouter path and injects no extras.
 */
package com.obnetor.developtemplateapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;

/**
 * Shows the privacy policy, opened from the settings page. The back image just finishes the
 * activity.
 */
public class PrivacyRulesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_rules);

        ImageView iv_privacy_rules_back = findViewById(R.id.iv_privacy_rules_back);
        iv_privacy_rules_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returning true opts this screen into the translucent status bar through the hook
     * BaseActivity exposes.
     */
    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
