/*
 * Shows the notification list at router path /main/NotificationActivity, which MessageActivity
 * opens. Its content is driven by a NotificationViewModel obtained from the router and given the
 * layout binding and this activity.
 */
package com.obnetor.developtemplateapplication.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.databinding.ActivityNotificationBinding;
import com.obnetor.developtemplateapplication.model.NotificationViewModel;

@Route(path = "/main/NotificationActivity")
public class NotificationActivity extends BaseActivity {

    private NotificationViewModel<ActivityNotificationBinding> mNotificationViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityNotificationBinding viewDataBinding = DataBindingUtil.
                setContentView(this, R.layout.activity_notification);
        mNotificationViewModel = (NotificationViewModel<ActivityNotificationBinding>) ARouter.getInstance()
                .build("/main/NotificationViewModel").navigation();
        mNotificationViewModel.setViewDataBinding(viewDataBinding, this);
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep a repeated call harmless and release the view model with
        // the screen.
        if (mNotificationViewModel != null) {
            mNotificationViewModel.destroy();
            mNotificationViewModel = null;
        }
    }
}
