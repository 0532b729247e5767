/*
 * Tests the unlock-record search by date: the server is restarted with fixed records over the
 * three days before today, the date bar opens a picker dialog, one or two dates are selected and
 * confirmed, and the start and end labels plus every laid-out row are compared in screen order.
 * openPicker needs the dialog shown before, so it can tell a fresh picker from the old one. A
 * failure answer without data must still reach the screen with its empty-state view.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** A tall screen, so that every row of a few days is laid out. */
@Config(qualifiers = "h1500dp")
public class AccordingDateSearchUnlockRecordActivityTest extends JobTestSupport {

    /**
     * Pattern of the list's day headers, used to build each expected header from the LocalDate
     * itself: zero-padded year, month and day with their unit characters.
     */
    private static final DateTimeFormatter KEY = DateTimeFormatter.ofPattern("yyyy年MM月dd日");

    /**
     * Days counted back from yesterday, so every record lies in the past on any run day; d3 is
     * three days ago.
     */
    private final LocalDate d1 = LocalDate.now().minusDays(1), d2 = d1.minusDays(1), d3 = d2.minusDays(1);

    @Test
    public void aDateRangeShowsEachDaysRecordsNewestFirst() throws Exception {
        // Four records with distinct authType values; d1 has two, so the order within a day is
        // tested too.
        restartServerWith("records", "["
                + record(d3, "10:00:00", "张三", 1) + "," + record(d2, "09:15:00", "李四", 4) + ","
                + record(d1, "18:20:30", "王五", 7) + "," + record(d1, "08:00:00", "赵六", 5) + "]");
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        Activity day = launch(UnlockRecordActivity.class);
        day.findViewById(R.id.rl_unlock_record).performClick();
        Activity screen = nextActivity(AccordingDateSearchUnlockRecordActivity.class);

        // Two dates: the range from d2 to d1, newest day first, authType 4 as a QR unlock.
        CalendarPickerView picker = openPicker(screen, null);
        picker.selectDate(date(d2));
        picker.selectDate(date(d1));
        confirm();
        waitForText(screen, "李四");
        // Expected order: start and end labels, d1's header with its later record first, then d2's
        // header and record; d3 lies outside the range and is absent.
        assertEquals(Arrays.asList(d2.toString(), d1.toString(), d1.format(KEY), "王五", "18:20:30", "门卡开锁",
                "赵六", "08:00:00", "蓝牙开锁", d2.format(KEY), "李四", "09:15:00", "二维码开锁"), shown(screen));

        // One date: that day alone, shown as both ends.
        picker = openPicker(screen, ShadowDialog.getLatestDialog());
        // A single selection sends the same day as both ends of the range.
        picker.selectDate(date(d3));
        confirm();
        waitForText(screen, "张三");
        assertEquals(Arrays.asList(d3.toString(), d3.toString(), d3.format(KEY), "张三", "10:00:00", "密码开锁"),
                shown(screen));
    }

    @Test
    public void aFailureAnsweredWithoutDataStillShowsItsMessage() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        // The record query is answered with a failure code and message but no data field.
        server.answer("lockInfo/findOpenRecord.do", "{\"code\":9999,\"msg\":\"登录已失效,请重新登录!\"}");
        Activity screen = launch(AccordingDateSearchUnlockRecordActivity.class);
        openPicker(screen, null).selectDate(date(d1));
        confirm();
        waitForText(screen, "登录已失效,请重新登录!");
        // The empty-state view stays visible after the failure.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_unlock_record_default_by_date).getVisibility());
    }

    /** Taps the date bar until a new picker dialog shows (the bar ignores taps within a second of the last). */
    private CalendarPickerView openPicker(Activity screen, Dialog previous) throws Exception {
        View bar = screen.findViewById(R.id.ll_unlock_record_by_date);
        // Taps only while the latest dialog is still the old one, since the bar drops taps within
        // a second of the last; waitUntil repeats the check until a new picker is showing.
        waitUntil("the picker", () -> {
            if (ShadowDialog.getLatestDialog() == previous) bar.performClick();
            return ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing();
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the title makes an unexpected dialog fail here rather than at the cast's use.
        assertEquals("点击单个或者两个日期查看对应时间段的记录", shadowOf(dialog).getTitle());
        return dialog.findViewById(R.id.calendar_view);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The labels and the list rows, in their order on screen. */
    private static List<String> shown(Activity screen) {
        List<String> texts = new ArrayList<>();
        texts.add(text(screen, R.id.tv_main_by_date_search_start));
        texts.add(text(screen, R.id.tv_main_by_date_search_end));
        ViewGroup list = screen.findViewById(R.id.rv_unlock_record_by_date);
        // Only laid-out children are read, which is why the class asks for a tall screen.
        for (int i = 0; i < list.getChildCount(); i++) texts.addAll(texts(list.getChildAt(i)));
        return texts;
    }

    private static String record(LocalDate day, String time, String name, int authType) {
        // opTime joins the ISO date and the time with a space, the form the server stores.
        return "{\"deviceId\":1,\"userName\":\"" + name + "\",\"authType\":" + authType + ",\"opTime\":\"" + day + " "
                + time + "\"}";
    }

    private static Date date(LocalDate day) {
        // Midnight of that day in the default zone, the instant the picker treats as the day.
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
