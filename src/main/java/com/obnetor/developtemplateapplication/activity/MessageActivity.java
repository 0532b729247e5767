/*
 * Shows the message centre with entries for alarms and notifications. A badge shows the unread
 * notification count, read from the AdministerUser that Treasure supplies. Opening notifications
 * routes to NotificationActivity, clears that count and hides the badge. A NotifictationEvent on
 * the EventBus redraws the badge from the stored count, and a ClickApplyItemEvent closes this
 * screen. The subscription lasts from initData until onDestroy.
 */
package com.obnetor.developtemplateapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baoyz.treasure.Treasure;
import com.obnetor.common.base.BaseActivity;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.event.ClickApplyItemEvent;
import com.obnetor.developtemplateapplication.event.NotifictationEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

@Route(path = "/main/MessageActivity")
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIv_main_message_back;
    private RelativeLayout rl_my_message_alarm, rl_my_message_notification;
    private BGABadgeImageView mIv_my_message_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // initView must come first, because initData and initEvent dereference the views it looks
        // up.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
        // A count of 0 or less leaves the badge as the layout has it; a count of 3 shows the text
        // badge "3".
        if (administerUser.getNotification() > 0) {
            mIv_my_message_notification.showTextBadge(administerUser.getNotification()+"");
        }
    }

    private void initView() {
        mIv_main_message_back = findViewById(R.id.iv_main_message_back);
        rl_my_message_alarm = findViewById(R.id.rl_my_message_alarm);
        mIv_my_message_notification = findViewById(R.id.iv_my_message_notification);
        rl_my_message_notification = findViewById(R.id.rl_my_message_notification);
    }

    private void initEvent() {
        mIv_main_message_back.setOnClickListener(this);
        rl_my_message_alarm.setOnClickListener(this);
        rl_my_message_notification.setOnClickListener(this);
        mIv_my_message_notification.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_main_message_back) {
            finish();
        } else if (id == R.id.rl_my_message_alarm) {
            ARouter.getInstance().build("/main/AlarmTipsActivity").navigation();
        } else if (id == R.id.rl_my_message_notification || id == R.id.iv_my_message_notification) {
            ARouter.getInstance().build("/main/NotificationActivity").navigation();
            AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
            // Zeroed as the notification list opens, together with hiding the badge, so the screen
            // stops showing an unread count.
            administerUser.setNotification(0);
            mIv_my_message_notification.hiddenBadge();
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Subscribe
    public void onNotifictationEvent(NotifictationEvent notifictationEvent) {
        AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
        // Re-reads the count from Treasure; the event object itself is not read.
        mIv_my_message_notification.showTextBadge(administerUser.getNotification()+"");
    }

    @Subscribe
    public void onClickApplyItemEvent(ClickApplyItemEvent clickApplyItemEvent) {
            // Closes the message screen whenever a ClickApplyItemEvent is posted on the bus while
            // this activity is registered.
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so a finished screen receives no further
        // events.
        EventBus.getDefault().unregister(this);
    }
}
