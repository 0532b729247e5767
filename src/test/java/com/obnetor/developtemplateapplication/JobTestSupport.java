package com.obnetor.developtemplateapplication;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baoyz.treasure.Treasure;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnetor.developtemplateapplication.bean.AdministerUser;
import com.obnetor.developtemplateapplication.helper.TagAliasOperatorHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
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

    protected String baseAddress() {
        return "http://127.0.0.1:" + server.port() + "/smartLock";
    }

    protected AdministerUser user() {
        return Treasure.get(app, AdministerUser.class);
    }

    /** Logs in on the server as the app would and stores the session, then selects the given lock. */
    protected void loggedIn(String mobile, String password, String deviceId, String deviceNum) throws Exception {
        JsonObject login = post("/api/user/login.do?systemFlag=android_manage",
                "{\"mobile\":\"" + mobile + "\",\"password\":\""
                        + android.util.Base64.encodeToString(("PASSWORD_SALT_PLACEHOLDER" + password).getBytes("UTF-8"),
                        android.util.Base64.NO_WRAP) + "\"}", null);
        String jwt = login.getAsJsonObject("data").get("jwt").getAsString();
        user().setJwt(jwt);
        user().setMobile(mobile);
        if (deviceId != null) {
            user().setDeviceId(deviceId);
            user().setDeviceNum(deviceNum);
        }
    }

    /** Calls the server directly, e.g. to set up or read back state. */
    protected JsonObject post(String path, String json, String jwt) throws Exception {
        Request.Builder request = new Request.Builder().url(baseAddress() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (jwt != null) request.header("Authorization", jwt);
        String body = new OkHttpClient().newCall(request.build()).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject();
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        intent.setClass(app, cls);
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent);
        screens.add(screen);
        return screen.setup().get();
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

    protected void waitForText(final Activity activity, final String text) throws Exception {
        waitUntil("text " + text, () -> texts(activity).contains(text) || text.equals(latestToast()));
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts shown on the activity's window. */
    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
