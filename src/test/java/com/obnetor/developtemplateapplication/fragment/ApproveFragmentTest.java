/*
 * Exercises the approvals tab of MainActivity1 against the test server, which is seeded as the
 * class comment says. The first test refuses the staff application through the API and then checks
 * each row's texts, the refused row's disabled button, and the id and audit status each review
 * screen receives. The second test approves an application from the review screen and waits for
 * the list to reload with the new state. The third test seeds twelve applications to check that a
 * failed or empty next page keeps the first ten rows. openApproveTab is the shared way in.
 */
package com.obnetor.developtemplateapplication.fragment;

import static com.obnetor.developtemplateapplication.GrantSteps.dragUp;
import static com.obnetor.developtemplateapplication.GrantSteps.loadingMore;
import static com.obnetor.developtemplateapplication.GrantSteps.row;
import static com.obnetor.developtemplateapplication.GrantSteps.rowShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.CheckTemporaryPermissionActivity;
import com.obnetor.developtemplateapplication.activity.MainActivity1;

import org.junit.Test;

import java.util.Arrays;

/** The applications tab (main tab 审批). Seed: 游客 and 员工 pending, 快递员 (applyRemark, name 3) expired. */
public class ApproveFragmentTest extends JobTestSupport {

    /** The rows name the applicant and show their state; pending and expired ones open the review. */
    @Test
    public void listsApplicationsAndOpensThem() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        String staff = applicationId("13900000002");
        // The refusal is posted before the tab opens, so the first load already shows 员工 as
        // refused; the call's code is checked to be 0.
        assertEquals(0, post("/api/audit/refuseApply.do", "{\"id\":" + staff + ",\"deviceId\":1,\"auditStatus\":4}",
                user().getJwt()).get("code").getAsInt());
        MainActivity1 main = openApproveTab();
        ViewGroup list = main.findViewById(R.id.lv_approve);
        waitUntil("the application rows", () -> row(list, "游客") != null && row(list, "员工") != null
                && row(list, "快递员") != null);
        assertTrue(texts(row(list, "游客")).containsAll(Arrays.asList("13900000001", "审批")));
        assertTrue(texts(row(list, "员工")).containsAll(Arrays.asList("13900000002", "已拒绝")));
        // texts gives whole strings, so this checks that no 审批 entry is left on a refused row.
        assertFalse(texts(row(list, "员工")).contains("审批"));
        assertTrue(texts(row(list, "快递员")).containsAll(Arrays.asList("13900000003", "已失效")));

        // The button on a refused row is disabled, so that row cannot open the review.
        assertFalse(row(list, "员工").findViewById(R.id.tv_approve_added).isEnabled());

        row(list, "游客").findViewById(R.id.tv_approve_to_be_add).performClick();
        CheckTemporaryPermissionActivity review = nextActivity(CheckTemporaryPermissionActivity.class);
        assertEquals(applicationId("13900000001"), review.approveDetailId);
        // A pending application opens the review with auditStatus 0.
        assertEquals(0, review.auditStatus);
        review.finish();

        row(list, "快递员").findViewById(R.id.tv_approve_added).performClick();
        CheckTemporaryPermissionActivity expired = nextActivity(CheckTemporaryPermissionActivity.class);
        assertEquals(applicationId("13900000003"), expired.approveDetailId);
        // The expired 快递员 row opens the same screen with auditStatus 3.
        assertEquals(3, expired.auditStatus);
    }

    /** An approval made on the review screen reloads the list, where the row then shows 已审批. */
    @Test
    public void anApprovalReloadsTheListWithTheNewState() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        MainActivity1 main = openApproveTab();
        ViewGroup list = main.findViewById(R.id.lv_approve);
        waitUntil("the application rows", () -> row(list, "游客") != null);
        row(list, "游客").findViewById(R.id.tv_approve_to_be_add).performClick();
        Activity review = nextActivity();
        // The agree button is clicked only once it is enabled, which the test takes as the details
        // having arrived.
        waitUntil("the application details", () -> review.findViewById(R.id.tv_check_temporary_permission_agree).isEnabled());
        review.findViewById(R.id.tv_check_temporary_permission_agree).performClick();
        waitForTip("同意授权成功!");
        // The review screens share one view model, so this one closes before the next opens.
        waitForFinish(review);

        // No pull is made here: the row's new state has to come from the list's own reload after
        // the approval.
        waitUntil("the approved row", () -> rowShows(list, "游客", "已审批"));
        // "已审批" is a different string from "审批", so this exact-match check passes only once the
        // approve entry is gone.
        assertFalse(texts(row(list, "游客")).contains("审批"));
        View approved = row(list, "游客").findViewById(R.id.tv_approve_added);
        approved.performClick();
        CheckTemporaryPermissionActivity readOnly = nextActivity(CheckTemporaryPermissionActivity.class);
        // An approved row opens with auditStatus 2, and the agree button is not shown.
        assertEquals(2, readOnly.auditStatus);
        assertFalse(readOnly.findViewById(R.id.tv_check_temporary_permission_agree).isShown());
    }

    /**
     * Twelve applications: the next page after the first ten fails for a dropped network, and once
     * the network is back it comes empty (the lock was unbound and bound again elsewhere, which
     * drops its applications). Either way the ten rows stay, and the next page can be asked again.
     */
    @Test
    public void aFailedOrEmptyNextPageKeepsTheRowsShown() throws Exception {
        StringBuilder applications = new StringBuilder("[");
        // i runs from 10 to 21, so there are twelve entries with mobiles 13900000010 to
        // 13900000021. A comma goes before each entry but the first.
        for (int i = 10; i < 22; i++) {
            applications.append(i > 10 ? "," : "").append("{\"deviceId\":1,\"name\":1,\"mobile\":\"139000000").append(i)
                    .append("\",\"pwdType\":2,\"pwdStartAt\":\"now\",\"pwdEndAt\":\"now+1d\",\"createAt\":\"now-1h\"}");
        }
        // The server starts again with the built array as its "applications" data, which the login
        // below then uses.
        restartServerWith("applications", applications.append("]").toString());
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        MainActivity1 main = openApproveTab();
        ListView list = main.findViewById(R.id.lv_approve);
        MaterialRefreshLayout refresh = main.findViewById(R.id.mrl_approve_refresh);
        // The first page holds ten rows, which leaves two for the next page.
        waitUntil("the first page", () -> list.getCount() == 10);

        // Port 1 on localhost has no server listening, so the next-page request fails and brings
        // the network error tip.
        user().setContextAddress("http://127.0.0.1:1/smartLock");
        dragUp(list, refresh);
        waitForTip("网络异常!");
        assertTrue(list.isShown());
        assertEquals(10, list.getCount());
        // After the failure the list stays visible, and the empty-state view al_approve_default
        // stays hidden.
        assertFalse(main.findViewById(R.id.al_approve_default).isShown());

        // The real address is restored, so the next pull reaches the server again.
        user().setContextAddress(baseAddress());
        post("/api/lockInfo/unbindAdmin.do?systemFlag=android_manage", "{\"deviceId\":\"1\"}", user().getJwt());
        post("/api/lockInfo/bindAdminToDevice.do?systemFlag=android_manage", "{\"deviceNum\":\"SL20240001\"}", user().getJwt());
        dragUp(list, refresh);
        // loadingMore is true right after the drag, which shows the next page was asked for before
        // the wait for it to end.
        assertTrue(loadingMore(refresh));
        waitUntil("the empty page", () -> !loadingMore(refresh));
        assertTrue(list.isShown());
        assertEquals(10, list.getCount());
        assertFalse(main.findViewById(R.id.al_approve_default).isShown());
    }

    private MainActivity1 openApproveTab() throws Exception {
        MainActivity1 main = launch(MainActivity1.class);
        main.findViewById(R.id.rb_main_tab_approve).performClick();
        // The wait checks that the list is non-null as well as shown, because the tab's views may
        // not exist yet right after the click.
        waitUntil("the applications tab", () -> main.findViewById(R.id.lv_approve) != null
                && main.findViewById(R.id.lv_approve).isShown());
        return main;
    }
}
