/*
 * Exercises the message centre. The bell on the main screen opens it, and its badge shows the
 * stored unread-notification count. Its rows open the alarm tips and the notification list.
 * Opening the notifications resets the count to zero and hides the badge. A posted
 * NotifictationEvent makes the open centre show the count again. Tapping an application closes
 * both message screens and leaves the main screen on its approve tab. The server is restarted with
 * fixed lock messages so labels and contents can be checked, including a row reused for a message
 * without content.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.event.NotifictationEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import de.greenrobot.event.EventBus;

/** A tall screen, so that every row of the lists is laid out. */
@Config(qualifiers = "h1500dp")
public class MessageActivityTest extends JobTestSupport {

    @Test
    public void theBellOpensTheMessageCentreAndANotificationLeadsToTheApplications() throws Exception {
        // Two type-1 messages for lock 1, with typeProperty 6 and 1 and creation times one and two
        // minutes back.
        restartServerWith("messages", "["
                + "{\"deviceId\":1,\"type\":1,\"typeProperty\":6,\"content\":\"门被非法关闭\",\"createAt\":\"now-1m\"},"
                + "{\"deviceId\":1,\"type\":1,\"typeProperty\":1,\"content\":\"密码错误已达5次\",\"createAt\":\"now-2m\"}]");
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        // Set before launch, so the centre's badge reads "2".
        user().setNotification(2);
        Activity main = launch(MainActivity1.class);
        // The bell exists only once the dashboard has loaded, so it is looked up after this wait.
        waitUntil("the dashboard", () -> main.findViewById(R.id.iv_main_message_ring) != null);
        main.findViewById(R.id.iv_main_message_ring).performClick();
        Activity centre = nextActivity(MessageActivity.class);
        BGABadgeImageView badge = centre.findViewById(R.id.iv_my_message_notification);
        assertEquals("2", badge.getBadgeViewHelper().getBadgeText());

        centre.findViewById(R.id.rl_my_message_alarm).performClick();
        nextActivity(AlarmTipsActivity.class);

        centre.findViewById(R.id.rl_my_message_notification).performClick();
        Activity notifications = nextActivity(NotificationActivity.class);
        // Opening the notifications clears the stored count at once, and the badge on the
        // still-open centre hides with it.
        assertEquals(0, (int) user().getNotification());
        assertFalse(badge.isShowBadge());
        // Notification labels: 6 is an illegal closing and 1 repeated wrong passwords; applications are "申请".
        waitForText(notifications, "门被非法关闭");
        // Each notification shows its label and its content. The application comes from the
        // server's own data, not from the messages set above.
        assertTrue(texts(notifications).toString(), texts(notifications).containsAll(Arrays.asList(
                "非法关门", "门被非法关闭", "密码多次错误", "密码错误已达5次", "申请", "13900000002申请临时密码开锁权限")));

        // A push of an application counts up and tells the centre.
        user().setNotification(1);
        // The badge is read right after the post, so the centre must update during the post
        // itself.
        EventBus.getDefault().post(new NotifictationEvent());
        assertEquals("1", badge.getBadgeViewHelper().getBadgeText());

        // Tapping an application closes the message screens and shows the applications tab.
        ListView list = notifications.findViewById(R.id.lv_main_notification);
        // Row index 2 is expected to be the application, after the two lock notifications.
        clickRow(list, 2);
        waitUntil("the message screens to close", () -> notifications.isFinishing() && centre.isFinishing());
        // The main screen, still open below, must have its tab group switched to the approve tab.
        assertEquals(R.id.rb_main_tab_approve, ((RadioGroup) main.findViewById(R.id.rg_main_tab)).getCheckedRadioButtonId());
    }

    /** The badge icon on the notification row opens the notifications as the row does. */
    @Test
    public void theBadgeIconOpensTheNotificationsAsItsRowDoes() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        user().setNotification(2);
        Activity centre = launch(MessageActivity.class);
        BGABadgeImageView badge = centre.findViewById(R.id.iv_my_message_notification);

        // The badge icon has its own click handler, and it must clear the count just as the row
        // does.
        badge.performClick();
        nextActivity(NotificationActivity.class);
        assertEquals(0, (int) user().getNotification());
        assertFalse(badge.isShowBadge());
    }

    @Test
    public void aRowReusedForANotificationWithoutTextShowsNoOldText() throws Exception {
        // The second message has no content field at all.
        restartServerWith("messages", "["
                + "{\"deviceId\":1,\"type\":1,\"typeProperty\":6,\"content\":\"门被非法关闭\",\"createAt\":\"now-1m\"},"
                + "{\"deviceId\":1,\"type\":1,\"typeProperty\":1,\"createAt\":\"now-2m\"}]");
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        Activity notifications = launch(NotificationActivity.class);
        waitForText(notifications, "门被非法关闭");
        ListView list = notifications.findViewById(R.id.lv_main_notification);
        // scrolling hands the first notification's row to the second
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("密码多次错误", text(row, R.id.tv_my_notification_exception));
        assertEquals("", text(row, R.id.tv_my_notification_exception_detail));
    }
}
