package com.obnetor.developtemplateapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obnetor.developtemplateapplication.activity.MainActivity1;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Helpers of the lock job tests: the main screen, its tabs and settings rows, views by id, the centre tip. */
public abstract class LockTestSupport extends JobTestSupport {

    /**
     * The main screen's update check (3 s after start) asks for the install permission unless it is
     * granted; granted, it stops at its production-address gate and starts nothing.
     */
    @Before
    public void grantInstalls() {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    /** Opens the main screen and waits until its lock list has loaded. */
    protected MainActivity1 openMain() throws Exception {
        MainActivity1 main = launch(MainActivity1.class);
        waitUntil("the lock list", () -> text(main, R.id.tv_main_my_locks_num).startsWith("我的门锁("));
        return main;
    }

    /** Clicks a bottom tab of the main screen. */
    protected void tab(MainActivity1 main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a row of the settings tab and returns the screen it opens. */
    protected Activity openSetting(MainActivity1 main, int row) throws Exception {
        tab(main, R.id.rb_main_tab_setting);
        main.findViewById(row).performClick();
        return nextActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void waitForView(Activity activity, int id, String text) throws Exception {
        waitUntil(text, () -> text.equals(text(activity, id)));
    }

    protected static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The texts a list's rows show in the given view. */
    protected static List<String> rows(AdapterView<?> list, int textId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /** The text of the latest centre tip (ToastMaster.popCenterTips with an icon), or null. */
    protected static String latestTip() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) return null;
        View tip = ShadowToast.getLatestToast().getView().findViewById(R.id.mall_tips2);
        return tip == null ? null : ((TextView) tip).getText().toString();
    }

    /** A GET call to the server with the stored session, e.g. to read back state; returns the answer's data. */
    protected JsonElement get(String pathAndQuery) throws Exception {
        Request request = new Request.Builder().url(baseAddress() + pathAndQuery)
                .header("Authorization", user().getJwt()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().get("data");
    }
}
