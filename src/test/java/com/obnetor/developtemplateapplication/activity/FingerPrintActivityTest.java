/*
 * Covers deleting a fingerprint from a member's details on lock 1. Fingerprints are saved straight
 * on the server through enrol, which also stores the member's relation id in relId so that the
 * remaining server fingerprints can be counted afterwards. One test deletes normally. The other
 * deletes on the server first, so the screen's own delete fails.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.obnetor.developtemplateapplication.MemberJobTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;

import java.util.Collections;

public class FingerPrintActivityTest extends MemberJobTestSupport {

    /**
     * Relation id of the member with mobile 13800000003 on lock 1, set by enrol.
     */
    private int relId;

    /** A fingerprint row of the details opens it; delete, confirm: gone from the server and the details. */
    @Test
    public void aFingerprintIsDeleted() throws Exception {
        loggedInAsAdmin("1", "SL20240001");
        // Fingerprints 3 and 5 exist before the details open, so the list loads both, and row 0 is
        // fingerprint 3.
        enrol(3);
        enrol(5);
        Activity detail = detailOf("1", "13800000003");
        ListView fingers = detail.findViewById(R.id.lfs_finger_print);
        waitUntil("the fingerprints", () -> fingers.getAdapter().getCount() == 2);

        clickRow(fingers, 0);
        Activity finger = nextActivity(FingerPrintActivity.class);
        assertEquals("指纹3", text(finger, R.id.cet_modify_member_finger));
        finger.findViewById(R.id.tv_modify_member_finger_delete).performClick();
        assertTrue(dialogTexts().contains("您确定要这个指纹吗?"));
        clickInDialog("确定");
        waitForTip("操作成功!");
        waitForFinish(finger);
        // The details list drops the deleted row by itself, leaving fingerprint 5, and the server
        // keeps one fingerprint for the relation.
        waitUntil("the details without it", () -> rows(fingers).equals(Collections.singletonList("指纹5")));
        assertEquals(1, fingerprints(relId).size());
    }

    /** A fingerprint already deleted elsewhere: the server's message, the screen stays. */
    @Test
    public void aFingerprintGoneMeanwhileIsReported() throws Exception {
        loggedInAsAdmin("1", "SL20240001");
        int id = enrol(3);
        Activity detail = detailOf("1", "13800000003");
        ListView fingers = detail.findViewById(R.id.lfs_finger_print);
        waitUntil("the fingerprints", () -> fingers.getAdapter().getCount() == 1);
        clickRow(fingers, 0);
        Activity finger = nextActivity();

        // The server-side delete happens after the fingerprint screen is open, so the screen's
        // later delete hits a missing fingerprint.
        post("/api/deleteFingerprintInfo.do", "{\"id\":" + id + ",\"userName\":\"" + ADMIN + "\"}", jwt);
        finger.findViewById(R.id.tv_modify_member_finger_delete).performClick();
        clickInDialog("确定");
        waitForTip("该指纹不存在!");
        assertFalse(finger.isFinishing());
    }

    /** Enrols a fingerprint of member 李四 on the server, as the enrolment screen does, and returns its id. */
    private int enrol(int fpNum) throws Exception {
        // relId is looked up on every call, and saveFingerprint returns the new fingerprint's id.
        relId = serverMember("1", "13800000003").get("relId").getAsInt();
        return saveFingerprint(relId, fpNum);
    }
}
