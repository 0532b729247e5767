/*
 * Drives the temporary grants tab. grant creates grants through signOtp.do: pwdType 1 puts them on
 * the QR page and 2 on the password page. openGrantTab opens the manager tab, then its 临时权限 tab,
 * then the inner page. Rows are found by their note through GrantSteps, and actions are made by
 * clicking a row's buttons. serverRow then confirms the result by finding the grant's entry in the
 * server's list by mobile.
 */
package com.obnetor.developtemplateapplication.fragment;

import static com.obnetor.developtemplateapplication.GrantSteps.fillSend;
import static com.obnetor.developtemplateapplication.GrantSteps.pullDown;
import static com.obnetor.developtemplateapplication.GrantSteps.row;
import static com.obnetor.developtemplateapplication.GrantSteps.rowShows;
import static com.obnetor.developtemplateapplication.GrantSteps.swipeLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnetor.developtemplateapplication.JobTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.activity.MainActivity1;
import com.obnetor.developtemplateapplication.activity.SendOneShotActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;

import java.util.Arrays;

/** The temporary grants tab (main tab 管理, inner tab 临时权限): QR permissions on page 0, passwords on page 1. */
public class TempoGrantFragmentTest extends JobTestSupport {

    /**
     * This is how the list shows the validTimeStart and validTimeEnd that grant sends: the dashes
     * become slashes and the two times are joined by "-".
     */
    private static final String PERIOD = "2020/01/01 00:00:00-2099/01/01 00:00:00";

    /** The password list shows the grants; one is frozen and restored, another revoked. */
    @Test
    public void listsFreezesRestoresAndRevokesTemporaryPasswords() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        // This grant has no note, so its row is found under 未知.
        grant(2, "13900000008", null);
        grant(2, "13900000009", "保洁");
        MainActivity1 main = openGrantTab(1);
        ViewGroup list = list(main, R.id.mrl_tempory_password_refresh);
        waitUntil("the password rows", () -> row(list, "保洁") != null && row(list, "未知") != null);
        // An active row shows the mobile, the period and a 冻结 button.
        assertTrue(texts(row(list, "保洁")).containsAll(Arrays.asList("13900000009", PERIOD, "冻结")));

        swipeLeft(row(list, "保洁"));
        // A swipe scrolls the row open (scrollX above 0), which reveals its buttons.
        assertTrue(row(list, "保洁").getScrollX() > 0);
        row(list, "保洁").findViewById(R.id.bt_one_shot_password_stop).performClick();
        waitUntil("the frozen row", () -> rowShows(list, "保洁", "已冻结"));
        assertTrue(texts(row(list, "保洁")).contains("恢复"));
        // Freezing sets isUse to 1 on the server, and restoring sets it back to 0.
        assertEquals(1, serverRow("findAllOtp.do", "13900000009").get("isUse").getAsInt());
        // Past the list's 1.5 s tap guard of the freeze/restore button.
        Thread.sleep(1600);
        row(list, "保洁").findViewById(R.id.bt_one_shot_password_stop).performClick();
        // A restored row shows its period again instead of 已冻结.
        waitUntil("the restored row", () -> rowShows(list, "保洁", PERIOD));
        assertEquals(0, serverRow("findAllOtp.do", "13900000009").get("isUse").getAsInt());

        row(list, "未知").findViewById(R.id.bt_one_shot_password_cancel).performClick();
        waitUntil("the revoked row", () -> rowShows(list, "未知", "已失效"));
        // A revoked password has status -1 on the server; the 保洁 row next to it keeps its period.
        assertEquals(-1, serverRow("findAllOtp.do", "13900000008").get("status").getAsInt());
        assertTrue(texts(row(list, "保洁")).contains(PERIOD));
    }

    /** The QR list shows the permissions; one is frozen, another revoked and shown as expired. */
    @Test
    public void listsFreezesAndRevokesQrPermissions() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        grant(1, "13900000008", "快递");
        grant(1, "13900000009", "访客");
        MainActivity1 main = openGrantTab(0);
        ViewGroup list = list(main, R.id.mrl_tempory_qr_refresh);
        waitUntil("the QR rows", () -> row(list, "快递") != null && row(list, "访客") != null);
        assertTrue(texts(row(list, "访客")).containsAll(Arrays.asList("13900000009", PERIOD, "冻结")));

        // The freeze button on a QR row is clicked without a swipe first.
        row(list, "访客").findViewById(R.id.qrbt_one_shot_password_stop).performClick();
        waitUntil("the frozen row", () -> rowShows(list, "访客", "已冻结"));
        assertEquals(1, serverRow("findAllQrAuth.do", "13900000009").get("isUse").getAsInt());

        row(list, "快递").findViewById(R.id.bt_one_shot_password_cancel).performClick();
        waitUntil("the expired row", () -> rowShows(list, "快递", "已失效"));
        assertEquals(-1, serverRow("findAllQrAuth.do", "13900000008").get("status").getAsInt());
        swipeLeft(row(list, "快递"));
        // A revoked QR row no longer opens on a swipe: its scrollX stays 0.
        assertEquals(0, row(list, "快递").getScrollX());
    }

    /**
     * The add button opens the send screen in the inner tab's mode; a sent QR permission reloads
     * the QR list but not the password list.
     */
    @Test
    public void addOpensTheSendScreenInTheTabsModeAndOnlyTheSentKindReloads() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        MainActivity1 main = openGrantTab(0);
        // Both empty hints shown means both lists have loaded empty before the add.
        waitUntil("both empty hints", () -> main.findViewById(R.id.tv_tempo_qr_reset).isShown()
                && main.findViewById(R.id.tv_tempo_password_reset).isShown());
        // A password granted elsewhere meanwhile: the password list only shows it after a reload.
        grant(2, "13900000008", "别处");

        main.findViewById(R.id.iv_manager_add).performClick();
        Activity next = nextActivity(SendOneShotActivity.class);
        SwitchButton qr = next.findViewById(R.id.sb_send_one_shot_qr_unlock);
        // On inner tab 0 the send screen opens with QR mode checked and locked, so the mode cannot
        // be changed there.
        assertTrue(qr.isChecked());
        assertFalse(qr.isEnabled());
        fillSend(next, "13900000009", "访客");
        next.findViewById(R.id.tv_send_one_shot_password).performClick();
        waitForTip("操作成功!");

        ViewGroup qrList = list(main, R.id.mrl_tempory_qr_refresh);
        waitUntil("the new QR row", () -> row(qrList, "访客") != null);
        assertFalse(main.findViewById(R.id.tv_tempo_qr_reset).isShown());
        assertTrue(main.findViewById(R.id.tv_tempo_password_reset).isShown());
        // The password list still shows its empty hint and no rows, although 别处 exists on the
        // server, which shows that only the QR list reloaded.
        assertTrue(texts(list(main, R.id.mrl_tempory_password_refresh)).isEmpty());
    }

    /** An account with no lock of its own: a pull on the password list stops its spinner again. */
    @Test
    public void aPullWithNoLockStopsTheSpinner() throws Exception {
        // An account with no lock of its own, so the device arguments are null.
        loggedIn("13800000002", "qwe12345", null, null);
        MainActivity1 main = openGrantTab(1);
        MaterialRefreshLayout refresh = main.findViewById(R.id.mrl_tempory_password_refresh);
        waitUntil("the password list", refresh::isShown);
        pullDown(refresh);
        // The test passes once the spinner stops; nothing is checked about the list's contents.
        waitUntil("the spinner to stop", () -> !refresh.isRefreshing());
    }

    /** Main screen → 管理 → 临时权限, then the inner tab (0 QR, 1 password). */
    private MainActivity1 openGrantTab(int inner) throws Exception {
        MainActivity1 main = launch(MainActivity1.class);
        main.findViewById(R.id.rb_main_tab_manager).performClick();
        waitUntil("the manager tab", () -> main.findViewById(R.id.tl_manager_tittle).isShown());
        ((TabLayout) main.findViewById(R.id.tl_manager_tittle)).getTabAt(1).getCustomView().performClick();
        waitForView(main, R.id.tv_manager_tip, "管理临时权限");
        // Page 0 is left as it is, because the QR page is the one the tab opens on.
        if (inner != 0) ((TabLayout) main.findViewById(R.id.tl_manager_tempo_right)).getTabAt(inner).select();
        return main;
    }

    private static ViewGroup list(Activity main, int refreshLayout) {
        // Both pages use the same smr_one_shot_password_list id, so the lookup is made inside the
        // given refresh layout.
        return (ViewGroup) main.findViewById(refreshLayout).findViewById(R.id.smr_one_shot_password_list);
    }

    /**
     * pwdType is sent as a string, and note only when it is non-null; the call must return code 0.
     */
    private void grant(int pwdType, String mobile, String note) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("deviceId", "1");
        body.addProperty("pwdType", "" + pwdType);
        body.addProperty("mobile", mobile);
        body.addProperty("validTimeStart", "2020-01-01 00:00:00");
        body.addProperty("validTimeEnd", "2099-01-01 00:00:00");
        if (note != null) body.addProperty("note", note);
        assertEquals(0, post("/api/lockInfo/signOtp.do", body.toString(), user().getJwt()).get("code").getAsInt());
    }

    /**
     * Returns the first entry in the named server list whose mobile matches. If none matches, it
     * fails with an AssertionError that prints every row.
     */
    private JsonObject serverRow(String list, String mobile) throws Exception {
        JsonArray rows = grants(list);
        for (int i = 0; i < rows.size(); i++) {
            if (mobile.equals(rows.get(i).getAsJsonObject().get("mobile").getAsString())) return rows.get(i).getAsJsonObject();
        }
        throw new AssertionError(mobile + " not in " + rows);
    }
}
