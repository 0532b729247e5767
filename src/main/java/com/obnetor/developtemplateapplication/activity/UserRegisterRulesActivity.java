/*
 * Shows the static registration rules layout with a back icon that finishes the activity; no view
 * model or data binding is involved, and the status bar is asked to be translucent.
 */
package com.obnetor.developtemplateapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;

public class UserRegisterRulesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register_rules);

        ImageView iv_register_rules_back = findViewById(R.id.iv_register_rules_back);
        // The back icon only closes this screen and passes no result back.
        iv_register_rules_back.setOnClickListener(new View.OnClickListener() {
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
