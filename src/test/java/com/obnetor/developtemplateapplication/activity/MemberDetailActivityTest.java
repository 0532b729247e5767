package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obnetor.developtemplateapplication.MemberJobTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class MemberDetailActivityTest extends MemberJobTestSupport {

    /** A row of the members list opens the member's details with the fingerprints. */
    @Test
    public void aRowOfTheListShowsTheMembersDetails() throws Exception {
        loggedInAsAdmin("1", "SL20240001");
        saveFingerprint(serverMember("1", "13800000003").get("relId").getAsInt(), 3);
        Activity main = membersTab();
        ListView list = main.findViewById(R.id.lv_manager_members_list);

        clickRow(list, 0);
        Activity detail = nextActivity(MemberDetailActivity.class);
        ListView fingers = detail.findViewById(R.id.lfs_finger_print);
        waitUntil("the fingerprints", () -> fingers.getAdapter().getCount() == 1);
        assertTrue(texts(detail).containsAll(Arrays.asList("成员详情", "13800000003", "李四", "删除成员", "添加指纹")));
        assertEquals(Collections.singletonList("指纹3"), rows(fingers));
    }

    /** The administrator's details have no delete; a lock without fingerprint support no fingerprint part. */
    @Test
    public void theAdministratorCannotBeDeletedAndFingerprintsFollowTheLock() throws Exception {
        loggedInAsAdmin("2", "SL20240002");
        Activity admin = detailOf("2", ADMIN);
        assertEquals("管理员详情", text(admin, R.id.tv_member_detail_tittle));
        assertEquals("张三", text(admin, R.id.tv_member_detail_name));
        assertEquals(View.GONE, admin.findViewById(R.id.tv_main_member_detail_delete_member).getVisibility());
        // The phone row is disabled: a phone is changed for members only, and not from here.
        assertFalse(admin.findViewById(R.id.rl_member_detail_phone).isEnabled());
        // Lock 2 has supportFunction 1: no fingerprints.
        waitUntil("the lock status", () -> admin.findViewById(R.id.rl_member_detail_add_finger).getVisibility() == View.GONE);
        assertEquals(View.GONE, admin.findViewById(R.id.lfs_finger_print).getVisibility());
    }

    /** Adding a fingerprint for the administrator asks first; "no, for a member" only closes the screen. */
    @Test
    public void theAdministratorsFingerprintIsAskedFor() throws Exception {
        loggedInAsAdmin("1", "SL20240001");
        int relId = serverMember("1", ADMIN).get("relId").getAsInt();
        Activity admin = detailOf("1", ADMIN);
        admin.findViewById(R.id.rl_member_detail_add_finger).performClick();
        assertTrue(dialogTexts().contains("给管理员添加指纹"));
        clickInDialog("是的");
        Intent enrol = shadowOf(app).getNextStartedActivity();
        assertEquals(AddIingFingerPrintActivity.class.getName(), enrol.getComponent().getClassName());
        assertEquals(relId, enrol.getIntExtra("userId", -1));

        admin.findViewById(R.id.rl_member_detail_add_finger).performClick();
        clickInDialog("不，给成员");
        waitForFinish(admin);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Delete, confirm: the member is gone from the server and the list, the details close. */
    @Test
    public void aDeletedMemberLeavesTheList() throws Exception {
        loggedInAsAdmin("1", "SL20240001");
        Activity main = membersTab();
        ListView list = main.findViewById(R.id.lv_manager_members_list);
        clickRow(list, 0);
        Activity detail = nextActivity();

        detail.findViewById(R.id.tv_main_member_detail_delete_member).performClick();
        assertTrue(dialogTexts().contains("您确定要删除成员吗?"));
        clickInDialog("确定");
        waitForTip("操作成功!");
        waitForFinish(detail);
        waitUntil("the list without him", () -> rows(list).equals(Arrays.asList("王五", "13800000002")));
        assertNull(serverMember("1", "13800000003"));
    }

    /** With no lock stored (e.g. the last one removed), a member's details still open. */
    @Test
    public void theDetailsOpenWithoutAStoredLock() throws Exception {
        loggedInAsAdmin("1", "SL20240001");
        user().setDeviceId("");
        Activity detail = detailOf("1", "13800000003");
        assertTrue(texts(detail).containsAll(Arrays.asList("成员详情", "13800000003", "李四")));
    }
}
