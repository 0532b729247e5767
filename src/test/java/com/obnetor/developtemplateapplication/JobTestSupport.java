package com.obnetor.developtemplateapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baoyz.treasure.Treasure;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnetor.developtemplateapplication.activity.MainActivity1;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.helper.DataCheckUtils;
import com.obnetor.developtemplateapplication.helper.TagAliasOperatorHelper;
import com.obnetor.developtemplateapplication.response.AllMemberResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.server.LockServer;

/**
 * Base of the job tests: a fresh server stand-in per test, the app pointed at it through its stored base
 * address, and helpers that let the main looper and the request threads run until the screen shows a result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {

    protected static final String ADMIN = "13800000001";
    protected static final String ADMIN_PASSWORD = "abc12345";

    protected LockServer server;
    protected final List<ActivityController<?>> screens = new ArrayList<>();
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // ARouter, EventBus and the alias helper keep static state across tests in one sandbox: ARouter and the
        // alias helper would still hold the Application of an earlier test, and EventBus that test's subscribers.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(app);
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
        Field aliasHelper = TagAliasOperatorHelper.class.getDeclaredField("mInstance");
        aliasHelper.setAccessible(true);
        aliasHelper.set(null, null);
        // Robolectric keeps this package-manager flag across tests: start each one from a device's default
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        server = LockServer.start(0);
        user().setContextAddress(baseAddress());
    }

    @After
    public void stopServer() {
        closeScreens();
        server.stop();
    }

    /** Destroys the screens still open: they would keep their real-time timers and subscriptions into the next test. */
    protected void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = screens.get(i);
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
    }

    /**
     * Restarts the server stand-in on a copy of its seed data stubs/data/server.json with some of its lists
     * replaced, each name followed by its JSON, and points the app at it.
     */
    protected void restartServerWith(String... listsAndJson) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/server.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (int i = 0; i < listsAndJson.length; i += 2) {
            seed.add(listsAndJson[i], JsonParser.parseString(listsAndJson[i + 1]));
        }
        File file = File.createTempFile("server", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = LockServer.start(0, file.toPath());
        user().setContextAddress(baseAddress());
    }

    protected String baseAddress() {
        return "http://127.0.0.1:" + server.port() + "/smartLock";
    }

    protected AdministerUser user() {
        return Treasure.get(app, AdministerUser.class);
    }

    /** Logs in on the server as the app would and stores the session, then selects the given lock. */
    protected void loggedIn(String mobile, String password, String deviceId, String deviceNum) throws Exception {
        String jwt = login(mobile, password).getAsJsonObject("data").get("jwt").getAsString();
        user().setJwt(jwt);
        user().setMobile(mobile);
        if (deviceId != null) {
            user().setDeviceId(deviceId);
            user().setDeviceNum(deviceNum);
        }
    }

    /** The server's answer to a login with the password, encoded as the app sends it. */
    protected JsonObject login(String mobile, String password) throws Exception {
        return post("/api/user/login.do?systemFlag=android_manage", "{\"mobile\":\"" + mobile + "\",\"password\":\""
                + DataCheckUtils.baseEncode("PASSWORD_SALT_PLACEHOLDER" + password) + "\"}", null);
    }

    /** Calls the server directly, e.g. to set up or read back state. */
    protected JsonObject post(String path, String json, String jwt) throws Exception {
        Request.Builder request = new Request.Builder().url(baseAddress() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (jwt != null) request.header("Authorization", jwt);
        String body = new OkHttpClient().newCall(request.build()).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** A GET call to the server with the stored session, e.g. to read back state; returns the answer's data. */
    protected JsonElement get(String pathAndQuery) throws Exception {
        Request request = new Request.Builder().url(baseAddress() + pathAndQuery)
                .header("Authorization", user().getJwt()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().get("data");
    }

    /** The lock user as the server lists it (getAllUsers.do), or null. */
    protected JsonObject serverMember(String deviceId, String mobile) throws Exception {
        for (JsonElement e : get("/api/lockInfo/getAllUsers.do?deviceId=" + deviceId).getAsJsonArray()) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The lock user as the members list hands it to the next screen. */
    protected AllMemberResponse member(String deviceId, String mobile) throws Exception {
        return new Gson().fromJson(serverMember(deviceId, mobile), AllMemberResponse.class);
    }

    /** The fingerprints of a user of lock 1 (relId) as the server lists them. */
    protected JsonArray fingerprints(int relId) throws Exception {
        return post("/api/fingerprintInfoList.do?systemFlag=android_manage",
                "{\"userId\":" + relId + ",\"deviceId\":1}", user().getJwt()).getAsJsonArray("data");
    }

    /** Saves a fingerprint of a user of lock 1 (relId) on the server, as the enrolment uploads it; returns its id. */
    protected int saveFingerprint(int relId, int fpNum) throws Exception {
        return post("/api/saveFingerprintInfo.do", "{\"userId\":" + relId + ",\"userName\":\"" + ADMIN
                + "\",\"fpNum\":" + fpNum + ",\"deviceId\":1}", user().getJwt()).get("data").getAsInt();
    }

    /** The id of the application from the given phone to lock 1, as the applications list (pendingApproval.do) has it. */
    protected String applicationId(String mobile) throws Exception {
        JsonArray rows = post("/api/audit/pendingApproval.do", "{\"deviceId\":\"1\",\"pageNum\":1,\"pageSize\":10}",
                user().getJwt()).getAsJsonObject("data").getAsJsonArray("list");
        for (JsonElement e : rows) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) return e.getAsJsonObject().get("id").getAsString();
        }
        throw new AssertionError(mobile + " not in " + rows);
    }

    /** The application as its review shows it (getOneAudit.do). */
    protected JsonObject application(String id) throws Exception {
        return post("/api/audit/getOneAudit.do", "{\"id\":" + id + "}", user().getJwt()).getAsJsonObject("data");
    }

    /** The temporary passwords (findAllOtp.do) or QR permissions (findAllQrAuth.do) of lock 1, newest first. */
    protected JsonArray grants(String list) throws Exception {
        return post("/api/lockInfo/" + list, "{\"deviceId\":1,\"pageSize\":10,\"pageNum\":1}", user().getJwt())
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    /** What the push service broadcasts to the app's receiver when a notification arrives. */
    protected void pushReceived(String alert, String extras, int notificationId) {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.ALERT", alert)
                .putExtra("cn.jpush.android.EXTRA", extras)
                .putExtra("cn.jpush.android.NOTIFICATION_ID", notificationId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return open(cls, intent).get();
    }

    /** Starts the activity as launch() does; it is closed after the test unless the test closed it. */
    protected <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        intent.setClass(app, cls);
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent);
        screens.add(screen);
        return screen.setup();
    }

    /** Opens the main screen and waits until its lock list has loaded. */
    protected MainActivity1 openMain() throws Exception {
        MainActivity1 main = launch(MainActivity1.class);
        waitUntil("the lock list", () -> text(main, R.id.tv_main_my_locks_num).startsWith("我的门锁("));
        return main;
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    protected void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // as on a device, a screen that finished is stopped and destroyed soon after
            for (ActivityController<?> screen : new ArrayList<>(screens)) {
                if (screen.get().isFinishing() && !screen.get().isDestroyed()) screen.pause().stop().destroy();
            }
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The next activity the app starts (through ARouter or an Intent), started for real. */
    protected Activity nextActivity() throws Exception {
        final Intent[] next = new Intent[1];
        // a permission request is started as an intent without a component: it is no screen of the app
        waitUntil("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return launch(cls, next[0]);
    }

    /** The next activity the app starts, which must be of the class expected. */
    protected <T extends Activity> T nextActivity(Class<T> cls) throws Exception {
        Activity next = nextActivity();
        assertEquals(cls, next.getClass());
        return cls.cast(next);
    }

    protected void waitForText(final Activity activity, final String text) throws Exception {
        waitUntil("text " + text, () -> texts(activity).contains(text) || text.equals(latestToast()));
    }

    /** Waits until the view of the given id shows the text. */
    protected void waitForView(Activity activity, int id, String text) throws Exception {
        waitUntil(text, () -> text.equals(text(activity, id)));
    }

    /** Waits for the activity to finish. */
    protected void waitForFinish(Activity activity) throws Exception {
        waitUntil(activity.getClass().getSimpleName() + " to finish", activity::isFinishing);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the last toast, also of a centre tip (a toast with its own view). */
    protected static String latestTip() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null) {
            TextView tip = toast.getView().findViewById(R.id.mall_tips2);
            if (tip != null) return tip.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForTip(String text) throws Exception {
        waitUntil("tip " + text, () -> text.equals(latestTip()));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The text of a view inside a view, e.g. inside a row the adapter drew. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts shown on the activity's window. */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown inside a view (also one the adapter drew for a row and did not attach). */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, null);
        return texts;
    }

    /** The shown view of the activity's window that shows the text. */
    protected static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** The shown view that shows the text, as a user would find it. */
    protected static View withText(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, new ArrayList<>(), views);
        for (TextView v : views) if (text.equals(v.getText().toString())) return v;
        throw new AssertionError("no view shows " + text);
    }

    private static void collect(View view, List<String> texts, List<TextView> views) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) views.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts, views);
        }
    }

    /** The texts a list's rows show in the given view, as its adapter draws them. */
    protected static List<String> rows(AdapterView<?> list, int textId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list), textId));
        }
        return rows;
    }

    /** The texts of a list's rows, as its adapter draws them. */
    protected static List<String> rows(AdapterView<?> list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts.addAll(texts(list.getAdapter().getView(i, null, list)));
        return texts;
    }

    protected static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Drags up on a list's refresh layout, as a user does at the end of the list for the next page. */
    protected static void pullUp(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }
}
