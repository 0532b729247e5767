package com.obnetor.developtemplateapplication.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.obnetor.developtemplateapplication.MemberJobTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.MainActivity1;
import com.obnetor.developtemplateapplication.activity.SetOpenLockPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class MembersFragmentTest extends MemberJobTestSupport {

    /** The manager tab lists the lock's members, the administrator in a row of its own. */
    @Test
    public void theManagerTabListsTheMembersWithTheAdministratorApart() throws Exception {
        loggedInAsAdmin("1", "SL20240001");
        Activity main = membersTab();
        ListView list = main.findViewById(R.id.lv_manager_members_list);

        assertTrue(texts(main).containsAll(Arrays.asList("管理成员", "添加一个成员,拥有永久的密码/扫码开锁权限",
                "管理员", ADMIN)));
        assertEquals(Arrays.asList("李四", "13800000003", "王五", "13800000002"), rows(list));
        // The administrator's password is set: no reminder.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    /** An administrator without a lock-opening password is reminded once, until a lock is picked again. */
    @Test
    public void theAdministratorWithoutPasswordIsRemindedOnceUntilALockIsPicked() throws Exception {
        loggedInAsAdmin("2", "SL20240002");
        Activity main = launch(MainActivity1.class);
        main.findViewById(R.id.rb_main_tab_manager).performClick();
        waitUntil("the reminder", () -> ShadowDialog.getShownDialogs().size() == 1);
        assertTrue(dialogTexts().contains("您还没有设置管理员密码!"));

        clickInDialog("去设置");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SetOpenLockPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isAdmin", false));
        assertEquals(serverMember("2", ADMIN).get("relId").getAsString(), next.getStringExtra("relId"));
        assertEquals(0, next.getIntExtra("existPassword", -1));

        // Back on the tab the list reloads (it shows a member added meanwhile), the reminder stays away.
        post("/api/lockInfo/bindUserToDevice.do?systemFlag=android_manage",
                "{\"deviceId\":\"2\",\"mobile\":\"13900000008\",\"nickname\":\"周七\"}", jwt);
        ListView list = main.findViewById(R.id.lv_manager_members_list);
        main.findViewById(R.id.rb_main_tab_lock).performClick();
        main.findViewById(R.id.rb_main_tab_manager).performClick();
        waitUntil("the reload", () -> rows(list).contains("周七"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Picking the lock in the drawer re-arms it.
        ListView locks = main.findViewById(R.id.lv_main_my_locks);
        waitUntil("the locks", () -> locks.getAdapter().getCount() == 2);
        main.findViewById(R.id.rb_main_tab_lock).performClick();
        clickRow(locks, 1);
        main.findViewById(R.id.rb_main_tab_manager).performClick();
        waitUntil("the reminder again", () -> ShadowDialog.getShownDialogs().size() == 2);
    }
}
