/*
 * Shows an introduction layout whose back image closes the screen through an anonymous click
 * listener, and answers true to the base activity's translucent status bar hook.
 */
package com.obnetor.developtemplateapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;

public class DoorLockIntroduceActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_lock_introduce);
        ImageView imageView = (ImageView) findViewById(R.id.iv_door_lock_introduce_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * This override of the base activity hook returns true for this screen.
     */
    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
