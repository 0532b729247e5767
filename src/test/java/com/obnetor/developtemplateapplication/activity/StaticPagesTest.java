/*
 * Checks that the settings tab opens the help, privacy, message-tip and about screens, and that
 * screens no code opens still show their layouts and close. openFrom clicks a view, takes the next
 * started activity, checks its class and one text it shows, and returns it so the test can go a
 * level deeper. The second test walks a table of screens, then checks the finger-print screen's
 * close result separately.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;

import java.util.List;

/** About, help, privacy and registration rules and the pages that only show a layout. */
public class StaticPagesTest extends JobTestSupport {

    /** Clicks the view, opens the screen it starts and checks its class and a text it shows. */
    private Activity openFrom(Activity from, int viewId, Class<? extends Activity> expected, String shows) throws Exception {
        from.findViewById(viewId).performClick();
        Activity next = nextActivity(expected);
        // On failure the message lists every text the screen shows.
        assertTrue(texts(next).toString(), texts(next).contains(shows));
        return next;
    }

    @Test
    public void theSettingsOpenHelpPrivacyMessageTipsAndAboutWithItsVersion() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        MainActivity1 main = launch(MainActivity1.class);
        main.findViewById(R.id.rb_main_tab_setting).performClick();
        // Runs the tasks posted by the tab click before any settings row is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        Activity help = openFrom(main, R.id.rl_setting_need_help, NeedHelpActivity.class, "帮助");
        Activity introduce = openFrom(help, R.id.rl_door_lock_introduce, DoorLockIntroduceActivity.class, "门锁介绍");
        introduce.findViewById(R.id.iv_door_lock_introduce_back).performClick();
        assertTrue(introduce.isFinishing());
        // The help screen stays open after the introduce screen closes, so its second row can
        // still be clicked.
        openFrom(help, R.id.rl_door_lock_attention, AttentionActivity.class, "注意事项");

        openFrom(main, R.id.rl_setting_privacy, PrivacyRulesActivity.class, "隐私政策");
        openFrom(main, R.id.rl_setting_message_tip_custom, MessageTipsSettingAcitivity.class, "消息提醒设置");

        Activity about = openFrom(main, R.id.rl_setting_about, AboutActivity.class, "版本号：V1.0");
        // No shown text may start with the environment label, so that label must stay hidden on
        // the about screen.
        for (String text : texts(about)) assertFalse("the environment label stays hidden", text.startsWith("环境："));
    }

    /** Screens no code opens: each shows its layout; back, or "完成" with result 905, closes it. */
    @Test
    public void theUnreachableScreensShowTheirLayouts() throws Exception {
        // Each row holds the screen class, a title it must show and its back view id; 0 means the
        // screen has no back view to click and is left open.
        Object[][] pages = {
                {CheckTimeActivity.class, "校对时间", R.id.iv_check_time_back},
                {DeleteAllDoorLockActivity.class, "删除所有门锁", R.id.iv_delete_all_door_lock_back},
                {ModifyOpenLockPasswordActivity.class, "修改开锁密码", R.id.iv_modify_open_lock_password_back},
                {AddFingerPrintActivity.class, "添加指纹", R.id.iv_modify_member_add_finger_back},
                {OneShotPasswordDetailActivity.class, "临时密码详情", R.id.iv_one_shot_password_detail_back},
                {ScanCodeOpenLockActivity.class, "扫码开锁", 0},
        };
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            Activity activity = launch((Class<? extends Activity>) page[0]);
            List<String> texts = texts(activity);
            assertTrue(page[0] + " " + texts, texts.contains((String) page[1]));
            // The cell holds an Integer, so (int) unboxes it before comparing with 0.
            if ((int) page[2] != 0) {
                activity.findViewById((int) page[2]).performClick();
                waitForFinish(activity);
            }
        }

        // A fresh screen is launched, since the one in the table was already closed through its
        // back view.
        Activity finger = launch(AddFingerPrintActivity.class);
        finger.findViewById(R.id.tv_member_detail_add_finger_close).performClick();
        assertTrue(finger.isFinishing());
        assertEquals(905, shadowOf(finger).getResultCode());
    }
}
