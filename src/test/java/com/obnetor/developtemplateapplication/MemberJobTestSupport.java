package com.obnetor.developtemplateapplication;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.obnetor.developtemplateapplication.activity.MemberDetailActivity;
import com.obnetor.developtemplateapplication.response.AllMemberResponse;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the member job tests: dialogs, centre tips, list rows and the server's member list. */
public abstract class MemberJobTestSupport extends JobTestSupport {

    /** The admin's session token on the server, set by loggedInAsAdmin. */
    protected String jwt;

    protected void loggedInAsAdmin(String deviceId, String deviceNum) throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, deviceId, deviceNum);
        jwt = user().getJwt();
    }

    /** The lock's users as the server lists them (getAllUsers.do). */
    protected JsonArray serverMembers(String deviceId) throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(baseAddress() + "/api/lockInfo/getAllUsers.do?deviceId=" + deviceId)
                .header("Authorization", jwt).build();
        String body = new okhttp3.OkHttpClient().newCall(request).execute().body().string();
        return new com.google.gson.JsonParser().parse(body).getAsJsonObject().getAsJsonArray("data");
    }

    protected JsonObject serverMember(String deviceId, String mobile) throws Exception {
        for (JsonElement e : serverMembers(deviceId)) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The lock user as the members list hands it to the next screen. */
    protected AllMemberResponse member(String deviceId, String mobile) throws Exception {
        return new Gson().fromJson(serverMember(deviceId, mobile), AllMemberResponse.class);
    }

    /** Opens the detail screen of a lock user as a tap on its row in the members list does. */
    protected MemberDetailActivity detailOf(String deviceId, String mobile) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("mAllMemberResponse", member(deviceId, mobile));
        return launch(MemberDetailActivity.class, intent);
    }

    /** The texts of the dialog shown last. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts, null);
        return texts;
    }

    /** Clicks the view showing the text in the dialog shown last. */
    protected static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        List<View> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), new ArrayList<String>(), found);
        for (View v : found) {
            if (text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                // An AlertDialog's own buttons answer through its handler.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the dialog");
    }

    private static void collect(View view, List<String> texts, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts, views);
        }
    }

    /** The text of the last toast, also of a centre tip (a toast with its own view). */
    protected static String latestTip() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(R.id.mall_tips2);
            if (text != null) return text.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForTip(String text) throws Exception {
        waitUntil("tip " + text, () -> text.equals(latestTip()));
    }

    /** The texts of a list's rows, as its adapter draws them. */
    protected static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts, null);
        }
        return texts;
    }

    protected static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Waits for the activity to finish. */
    protected void waitForFinish(Activity activity) throws Exception {
        waitUntil(activity.getClass().getSimpleName() + " to finish", activity::isFinishing);
    }
}
