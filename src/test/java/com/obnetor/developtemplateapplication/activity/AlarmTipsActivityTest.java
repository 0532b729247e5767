/*
 * Tests the alarm list: the server is restarted with generated alarm messages, the screen is
 * checked for each alarm's type label and content, and a pull-up loads and appends the next page.
 * A user without a current lock is sent to add one while the alarms of all his locks still load. A
 * reused row must drop the previous alarm's detail text when the new alarm has none.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** A tall screen, so that a whole page of alarms is laid out. */
@Config(qualifiers = "h2500dp")
public class AlarmTipsActivityTest extends JobTestSupport {

    @Test
    public void theAlarmsOfTheLockShowWithTheirLabelsPageByPage() throws Exception {
        // Eleven typeProperty values, including -1 and 0 besides the labelled ones; alarm i gets
        // content numbered i+1 and a time i+1 hours ago, so the list order follows the array.
        int[] types = {2, 3, 4, 5, 6, 7, 8, 9, -1, 0, 10};
        // An alarm of lock 2 comes first and must not appear for lock 1.
        StringBuilder alarms = new StringBuilder("[{\"deviceId\":2,\"type\":0,\"typeProperty\":3,\"content\":\"二号锁被撬\",\"createAt\":\"now\"}");
        for (int i = 0; i < types.length; i++) {
            alarms.append(",{\"deviceId\":1,\"type\":0,\"typeProperty\":").append(types[i])
                    .append(",\"content\":\"告警").append(i + 1).append("\",\"createAt\":\"now-").append(i + 1).append("h\"}");
        }
        restartServerWith("messages", alarms + "]");
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        Activity screen = launch(AlarmTipsActivity.class);
        waitForText(screen, "告警10");
        List<String> texts = texts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("低电量", "告警1", "撬锁", "虚掩", "长时间未关门",
                "非法开门", "撞击", "高温报警", "密码多次错误", "申请", "审批", "告警10")));
        assertFalse(texts.toString(), texts.contains("二号锁被撬"));
        // The first page ends with the tenth lock-1 alarm; the eleventh arrives only with the
        // second page.
        assertFalse(texts.toString(), texts.contains("告警11"));

        // Dragging up at the end of the first page loads the second and adds it below.
        pullUp(screen.findViewById(R.id.mrl_alarm_refresh));
        waitForText(screen, "告警11");
        // The second page is added below, and the first page's rows stay.
        assertTrue(texts(screen).containsAll(Arrays.asList("其他", "告警1")));
    }

    @Test
    public void withoutALockTheUserIsSentToAddOneAndTheAlarmsOfAllHisLocksStillLoad() throws Exception {
        // Null device id and number: a toast, the chooser, and the default alarms of the account.
        loggedIn(ADMIN, ADMIN_PASSWORD, null, null);
        Activity screen = launch(AlarmTipsActivity.class);
        assertEquals("请先绑定锁!", latestToast());
        Activity next = nextActivity(ChooseAddDoorLockActivity.class);
        // Default true, so a missing extra also fails the assertion.
        assertFalse(next.getIntent().getExtras().getBoolean("hasLocks", true));
        waitForText(screen, "门锁电量低于15%,请及时更换电池");
        assertTrue(texts(screen).contains("门未关好"));
    }

    @Test
    public void aRowReusedForAnAlarmWithoutTextShowsNoOldText() throws Exception {
        restartServerWith("messages", "["
                + "{\"deviceId\":1,\"type\":0,\"typeProperty\":3,\"content\":\"门锁被撬\",\"createAt\":\"now-1h\"},"
                + "{\"deviceId\":1,\"type\":0,\"typeProperty\":2,\"createAt\":\"now-2h\"}]");
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        Activity screen = launch(AlarmTipsActivity.class);
        waitForText(screen, "门锁被撬");
        ListView list = screen.findViewById(R.id.lv_main_message);
        // scrolling hands the first alarm's row to the second
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("低电量", text(row, R.id.tv_my_messages_exception));
        // The detail is empty, not the first alarm's content.
        assertEquals("", text(row, R.id.tv_my_messages_exception_detail));
    }
}
