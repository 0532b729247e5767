package com.obnetor.developtemplateapplication;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.obnetor.developtemplateapplication.activity.MainActivity1;
import com.obnetor.developtemplateapplication.activity.MemberDetailActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Helpers of the member job tests: the members tab, a member's details and dialogs. */
public abstract class MemberJobTestSupport extends JobTestSupport {

    /** The admin's session token on the server, set by loggedInAsAdmin. */
    protected String jwt;

    protected void loggedInAsAdmin(String deviceId, String deviceNum) throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, deviceId, deviceNum);
        jwt = user().getJwt();
    }

    /** Opens the main screen on its members tab, once the list shows the lock's two members. */
    protected MainActivity1 membersTab() throws Exception {
        MainActivity1 main = launch(MainActivity1.class);
        main.findViewById(R.id.rb_main_tab_manager).performClick();
        ListView list = main.findViewById(R.id.lv_manager_members_list);
        waitUntil("the members", () -> list.getAdapter().getCount() == 2);
        return main;
    }

    /** Opens the detail screen of a lock user as a tap on its row in the members list does. */
    protected MemberDetailActivity detailOf(String deviceId, String mobile) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("mAllMemberResponse", member(deviceId, mobile));
        return launch(MemberDetailActivity.class, intent);
    }

    /** The texts of the dialog shown last. */
    protected static List<String> dialogTexts() {
        return texts(latestDialog().getWindow().getDecorView());
    }

    /** Clicks the view showing the text in the dialog shown last. */
    protected static void clickInDialog(String text) {
        withText(latestDialog().getWindow().getDecorView(), text).performClick();
        // An AlertDialog's own buttons answer through its handler.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }
}
