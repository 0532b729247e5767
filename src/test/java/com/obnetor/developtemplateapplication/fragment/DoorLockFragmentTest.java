/*
 * Checks the lock tab (the dashboard) of MainActivity1 against the test server. A scanCode call
 * first records a remote unlock, so the dashboard has a latest record to show beside the lock's
 * name, date, battery, signal, connection and door state. Both tests then switch to the manager
 * tab and back to make the dashboard ask again. In between they stop the server or change one
 * answer with server.answer, and check the fallback values, the empty-day view and the failure
 * message. icon reads the resource an ImageView's drawable was created from.
 */
package com.obnetor.developtemplateapplication.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnetor.developtemplateapplication.LockTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.MainActivity1;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DoorLockFragmentTest extends LockTestSupport {

    /** The dashboard shows the current lock's state and today's latest unlock; a failed status check shows the red worst case. */
    @Test
    public void theDashboardShowsTheCurrentLockAndFallsBackToRedPlaceholders() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        get("/api/qrlock/scanCode.do?deviceNum=SL20240001"); // a remote unlock by 张三, now
        MainActivity1 main = openMain();
        // The wait ends once the latest record shows its type; the other dashboard values are read
        // after that.
        waitForView(main, R.id.tv_door_lock_one_record_type, "远程开锁");

        assertEquals("101", text(main, R.id.tv_door_lock_name));
        // The date starts as month and day followed by 星期, so on 3 March it begins "03月03日 星期";
        // only this prefix is checked.
        assertTrue(text(main, R.id.tv_door_lock_current_date).startsWith(new SimpleDateFormat("MM月dd日").format(new Date()) + " 星期"));
        assertEquals("86%", text(main, R.id.tv_main_battery));
        assertEquals("72%", text(main, R.id.tv_main_lock_signer_value));
        assertEquals("已连接", text(main, R.id.tv_main_lock_net_connect_state));
        assertEquals("门已关", text(main, R.id.tv_main_lock_open_or_lock));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_door_lock_state).getVisibility());
        // The icons are compared by the mipmap resource they were created from, using icon.
        assertEquals(R.mipmap.battery70to94, icon(main, R.id.iv_main_battery));
        assertEquals(R.mipmap.main_signer_94, icon(main, R.id.iv_main_lock_signer));
        assertEquals("张三", text(main, R.id.tv_door_lock_one_record_name));
        // Only the shape HH:mm:ss is checked, since the unlock time depends on when the test runs.
        assertTrue(text(main, R.id.tv_door_lock_one_record_time).matches("\\d\\d:\\d\\d:\\d\\d"));

        // Back on the lock tab the status is asked again; without the server it falls back.
        server.stop();
        tab(main, R.id.rb_main_tab_manager);
        // Leaving the lock tab and coming back is what makes the dashboard ask for the status
        // again.
        tab(main, R.id.rb_main_tab_lock);
        waitForView(main, R.id.tv_main_battery, "低电量");
        assertEquals("无信号", text(main, R.id.tv_main_lock_signer_value));
        assertEquals("未连接", text(main, R.id.tv_main_lock_net_connect_state));
        assertEquals("门已开", text(main, R.id.tv_main_lock_open_or_lock));
        // The fallback battery text is drawn in the red colour resource.
        assertEquals(main.getResources().getColor(R.color.red),
                ((TextView) main.findViewById(R.id.tv_main_battery)).getCurrentTextColor());
        // The network error message also shows on screen once the status call has failed.
        waitForText(main, "网络异常!");
    }

    /** A day the server lists without records shows no latest unlock; a failure without data shows its message. */
    @Test
    public void aDayWithoutRecordsAndAFailureWithoutDataKeepTheDashboardUp() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        get("/api/qrlock/scanCode.do?deviceNum=SL20240001"); // a remote unlock by 张三, now
        MainActivity1 main = openMain();
        waitForView(main, R.id.tv_door_lock_one_record_type, "远程开锁");

        // The record answer is keyed by today's date as yyyy年MM月dd日, so the day is listed but has
        // no records.
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        // From here on the server gives this fixed answer to findOpenRecord.do.
        server.answer("lockInfo/findOpenRecord.do", "{\"code\":0,\"msg\":\"操作成功!\",\"data\":{\"" + today + "\":[]}}");
        tab(main, R.id.rb_main_tab_manager);
        tab(main, R.id.rb_main_tab_lock);
        waitUntil("no latest unlock", () -> main.findViewById(R.id.tv_door_lock_no_unlock_record).isShown());
        // With an empty day the single-record layout is gone rather than left showing the earlier
        // unlock.
        assertEquals(View.GONE, main.findViewById(R.id.ll_unlock_one_record).getVisibility());

        // A failure with no data field: the dashboard is expected to show the msg text, 查询失败!.
        server.answer("lockInfo/findOpenRecord.do", "{\"code\":1,\"msg\":\"查询失败!\"}");
        tab(main, R.id.rb_main_tab_manager);
        tab(main, R.id.rb_main_tab_lock);
        waitForText(main, "查询失败!");
    }

    private static int icon(MainActivity1 main, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so tests can
        // compare it with R.mipmap ids.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
