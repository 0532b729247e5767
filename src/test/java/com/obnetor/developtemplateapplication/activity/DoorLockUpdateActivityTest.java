package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.obnetor.developtemplateapplication.LockTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

public class DoorLockUpdateActivityTest extends LockTestSupport {

    /** The lock update row shows the firmware version, what newer versions fix and the password delivery states. */
    @Test
    public void theUpdateScreenShowsVersionNewerFixesAndDeliveryStates() throws Exception {
        MainActivity1 main = adminMainOn("1", "SL20240001", "101");
        Activity update = openSetting(main, R.id.rl_setting_lock_update);
        assertEquals(DoorLockUpdateActivity.class, update.getClass());
        waitForView(update, R.id.tv_door_lock_update_lock_version, "门锁版本V1.0.0");
        assertEquals(View.GONE, update.findViewById(R.id.tv_door_lock_update_or_new_version).getVisibility());
        assertEquals(Arrays.asList("修复低电量误报", "优化蓝牙开锁速度"),
                rows((ListView) update.findViewById(R.id.lv_door_lock_update_des), R.id.tv_lock_version_update_des_item));
        waitForView(update, R.id.tv_main_door_lock_update_member, "成员下发密码状态：没有此指令");
        assertEquals("临时下发密码状态：没有此指令", text(update, R.id.tv_main_door_lock_update_tempo));
    }

    /** A version answer without data changes nothing on the page. */
    @Test
    public void aVersionAnswerWithoutDataLeavesThePageAsItIs() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        server.answer("firmware/getVersionInfo.do", "{\"code\":0,\"msg\":\"操作成功!\"}");
        // an error thrown on the main thread, which would end the app
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(thrown::add);
        try {
            Activity update = launch(DoorLockUpdateActivity.class);
            String version = text(update, R.id.tv_door_lock_update_lock_version);
            // the version request goes out before the delivery states, whose answer is shown
            waitForView(update, R.id.tv_main_door_lock_update_member, "成员下发密码状态：没有此指令");
            long end = System.currentTimeMillis() + 500;
            waitUntil("the version answer", () -> System.currentTimeMillis() > end);
            assertEquals(version, text(update, R.id.tv_door_lock_update_lock_version));
            assertEquals("[]", thrown.toString());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** A lock on the newest firmware shows the up-to-date text instead of a change list. */
    @Test
    public void aLockOnTheNewestFirmwareIsUpToDate() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "2", "SL20240002");
        Activity update = launch(DoorLockUpdateActivity.class);
        waitForView(update, R.id.tv_door_lock_update_lock_version, "门锁版本V1.2.0");
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_door_lock_update_or_new_version).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.ll_main_door_lock_update_des).getVisibility());
    }
}
