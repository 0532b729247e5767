/*
 * Covers refusing a temporary-permission application. From the review screen, the refuse button
 * opens the reason screen with the same application id. Submitting a reason closes both screens,
 * and the server then shows the application as refused with that reason. The second case refuses
 * without a reason, which the server stores as empty. Refusing the same application again shows
 * the server's already-handled message and keeps the screen.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;

public class RefuseGrantReasonActivityTest extends JobTestSupport {

    /** From the review, the admin refuses the staff application with a reason; both screens close. */
    @Test
    public void refusesAnApplicationWithAReason() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        // applicationId looks up, by applicant phone, the id of an application on the test server.
        String id = applicationId("13900000002");
        CheckTemporaryPermissionActivity review = launch(CheckTemporaryPermissionActivity.class,
                new Intent().putExtra("approveDetailId", id));
        // The review loads its details asynchronously, so the refuse button is used only once the
        // applicant's phone shows.
        waitUntil("the application details", () -> texts(review).contains("13900000002"));
        review.findViewById(R.id.tv_check_temporary_permission_refuse_grant).performClick();
        RefuseGrantReasonActivity refuse = nextActivity(RefuseGrantReasonActivity.class);
        // The review must hand its id on; the field is read directly on the reason screen.
        assertEquals(id, refuse.approveDetailId);

        ((EditText) refuse.findViewById(R.id.cet_refuse_grant_reason)).setText("今天不维修");
        refuse.findViewById(R.id.tv_refuse_grant_reason).performClick();
        waitForTip("拒绝授权成功!");
        // A successful refusal closes the reason screen and the review that opened it.
        waitUntil("both screens to close", () -> refuse.isFinishing() && review.isFinishing());

        JsonObject refused = application(id);
        // Status 4 is the value this test expects the server to store for a refused application.
        assertEquals(4, refused.get("auditStatus").getAsInt());
        assertEquals("今天不维修", refused.get("reason").getAsString());
    }

    /** No reason is optional; refusing an application already handled shows the server's message. */
    @Test
    public void aReasonIsOptionalAndAHandledApplicationIsNotRefusedAgain() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        String id = applicationId("13900000001");
        RefuseGrantReasonActivity first = launch(RefuseGrantReasonActivity.class, new Intent().putExtra("approveDetailId", id));
        // Submitted with the reason field left empty.
        first.findViewById(R.id.tv_refuse_grant_reason).performClick();
        waitForTip("拒绝授权成功!");
        // The screens share one view model, so the first screen closes before the next opens.
        waitForFinish(first);
        JsonObject refused = application(id);
        assertEquals(4, refused.get("auditStatus").getAsInt());
        // An absent reason and a JSON null are both accepted as no reason.
        assertTrue(refused.get("reason") == null || refused.get("reason").isJsonNull());

        RefuseGrantReasonActivity again = launch(RefuseGrantReasonActivity.class, new Intent().putExtra("approveDetailId", id));
        again.findViewById(R.id.tv_refuse_grant_reason).performClick();
        // The same id refused twice: the server answers that it was already handled, and the
        // screen stays open.
        waitForTip("该申请已处理!");
        assertFalse(again.isFinishing());
    }
}
