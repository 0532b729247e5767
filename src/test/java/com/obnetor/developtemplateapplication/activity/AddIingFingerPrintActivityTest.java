/*
 * Tests fingerprint enrolment on a lock reached over Bluetooth, followed by the upload to the
 * server for the member whose relation id the screen is given. The lock is loaded from its data
 * file and the enrolment starts as the screen opens. Success is checked on the screen, in the
 * server's fingerprint list and in the member's detail screen; a failed enrolment and an upload
 * refused because the fingerprint number is taken are checked on their own screens.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.obnetor.developtemplateapplication.LockNearbyTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.response.AllMemberResponse;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stubs.ble.LockDevice;

/** Enrol a fingerprint on the lock over Bluetooth and upload it. */
public class AddIingFingerPrintActivityTest extends LockNearbyTestSupport {

    private static final String MEMBER = "13800000002";

    @Test
    public void aFingerprintEnrolledOnTheLockIsUploadedForTheMember() throws Exception {
        phone(true, true);
        lockNearby(LockDevice.fromDataFile("1"));
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        AllMemberResponse member = member("1", MEMBER);
        Activity detail = launch(MemberDetailActivity.class, new Intent().putExtra("mAllMemberResponse", member));
        waitForText(detail, "成员详情");

        // Opened from the member's details, so the detail screen stays alive to receive the upload
        // event.
        detail.findViewById(R.id.rl_member_detail_add_finger).performClick();
        Activity adding = nextActivity(AddIingFingerPrintActivity.class);
        waitForText(adding, "指纹上传成功，您可用指纹开启门锁");
        assertEquals("指纹录入成功", text(adding, R.id.tv_add_iing_finger_tip));
        assertEquals("操作成功!", latestToast());

        // The lock assigns number 1 to the first enrolment, and exactly that one is stored for the
        // member.
        JsonArray saved = fingerprints(member.getRelId());
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getAsJsonObject().get("fpNum").getAsInt());
        // the upload event reloads the member's fingerprints
        waitForText(detail, "指纹1");
    }

    @Test
    public void aFailedEnrolmentAndARefusedUploadShowTheirStates() throws Exception {
        phone(true, true);
        lockNearby(LockDevice.fromDataFile("1")).setEnrolmentFails(true);
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        AllMemberResponse member = member("1", MEMBER);
        Intent intent = new Intent().putExtra("userId", member.getRelId());

        // Opened through a controller so it can be torn down before the next screen, leaving only
        // one enrolment running.
        ActivityController<AddIingFingerPrintActivity> failing = open(AddIingFingerPrintActivity.class, intent);
        waitForText(failing.get(), "指纹录入失败，您可以重新录入指纹");
        assertEquals("指纹录入失败", text(failing.get(), R.id.tv_add_iing_finger_tip));
        failing.pause().stop().destroy();

        // the lock's fingerprint 1 is the admin's already: the server refuses it for the member
        saveFingerprint(member("1", ADMIN).getRelId(), 1);
        // Enrolment now succeeds, so the refusal can only come from the upload.
        lock.setEnrolmentFails(false);
        AddIingFingerPrintActivity refused = launch(AddIingFingerPrintActivity.class, intent);
        waitForText(refused, "指纹上传失败");
        assertEquals("指纹编号1已被使用!", text(refused, R.id.tv_add_finger_print_des));
        // Nothing was stored for the member after the refusal.
        assertEquals(0, fingerprints(member.getRelId()).size());
    }
}
