/*
 * Checks UnlockRecordActivity's week calendar and record list against fixed server records and a
 * Joda clock pinned before each test. Tapping a day cell loads that day's records for the current
 * lock. Failures must leave the empty view visible while the server's message is shown, and unbind
 * and login errors must be passed on as EventBus events, which Events records. @After puts the
 * system clock back, so later tests see real time.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obnetor.common.event.LoginStateErroEvent;
import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.event.ServerUnbindEvent;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class UnlockRecordActivityTest extends JobTestSupport {

    /** Lock 1's records on Friday 6 and Saturday 7 March 2026 (single-digit month and day), none today. */
    private static final String RECORDS = "["
            + "{\"deviceId\":1,\"userName\":\"王五\",\"authType\":7,\"opTime\":\"2026-03-07 08:05:09\"},"
            + "{\"deviceId\":1,\"userName\":\"赵六\",\"authType\":4,\"opTime\":\"2026-03-07 21:30:00\"},"
            + "{\"deviceId\":2,\"userName\":\"孙七\",\"authType\":1,\"opTime\":\"2026-03-07 09:00:00\"},"
            + "{\"deviceId\":1,\"userName\":\"钱八\",\"authType\":2,\"opTime\":\"2026-03-06 07:00:00\"}]";

    @Before
    public void fixedRecordsAndTheWeekOfSeventhMarch() throws Exception {
        restartServerWith("records", RECORDS);
        // The week calendar shows the week of "now": Monday 2 to Sunday 8 March 2026.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 3, 7, 12, 0).getMillis());
    }

    @After
    public void systemClock() {
        // Without this the pinned time would stay in force for every later test using Joda time.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void tappingADayShowsThatDaysRecordsFromTheServer() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        Activity screen = launch(UnlockRecordActivity.class);
        View empty = screen.findViewById(R.id.tv_unlock_record_default);
        // Today has no records.
        waitUntil("today's empty list", () -> empty.getVisibility() == View.VISIBLE);

        // A day cell's text is the weekday character and the day number joined by a newline.
        withText(screen, "六\n7").performClick();
        waitForText(screen, "王五");
        List<String> texts = texts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "08:05:09", "王五", "门卡开锁", "21:30:00", "赵六", "远程开锁")));
        // The lock-2 record of the same day and the lock-1 record of another day must both be
        // absent.
        assertFalse(texts.toString(), texts.contains("孙七"));
        assertFalse(texts.toString(), texts.contains("钱八"));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheEmptyListAndPassesOnUnbindAndLoginErrors() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // A member is not the lock's administrator: the server answers 111.
        loggedIn("13800000002", "qwe12345", "1", "SL20240001");
        Activity screen = launch(UnlockRecordActivity.class);
        View empty = screen.findViewById(R.id.tv_unlock_record_default);
        waitForText(screen, "该门锁已解绑!");
        waitUntil("the unbind event", () -> events.unbind);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // With an invalid JWT the next load must post a login error carrying code 9999.
        user().setJwt("expired");
        withText(screen, "六\n7").performClick();
        waitUntil("the login error", () -> events.loginError != null);
        assertEquals(9999, events.loginError.getCode());

        // With the server stopped the load fails with the network tip, and the empty view is still
        // shown.
        server.stop();
        withText(screen, "五\n6").performClick();
        waitForText(screen, "网络异常!");
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void aFailureAnsweredWithoutDataStillShowsItsMessageAndPassesOnTheUnbind() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        // The answer has a code and a message but no data field; the screen must still show the
        // message and post the unbind.
        server.answer("lockInfo/findOpenRecord.do", "{\"code\":111,\"msg\":\"该门锁已解绑!\"}");
        Activity screen = launch(UnlockRecordActivity.class);
        waitForText(screen, "该门锁已解绑!");
        waitUntil("the unbind event", () -> events.unbind);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_unlock_record_default).getVisibility());
    }

    /**
     * The fields are volatile because events are delivered on one thread while waitUntil reads
     * them on the test thread.
     */
    public static class Events {
        volatile boolean unbind;
        volatile LoginStateErroEvent loginError;

        @Subscribe
        public void onServerUnbind(ServerUnbindEvent event) {
            unbind = true;
        }

        @Subscribe
        public void onLoginStateErro(LoginStateErroEvent event) {
            loginError = event;
        }
    }
}
