/*
 * Checks the app's launcher entry. It must resolve to MainSplashActivity, which shows its title,
 * hands over to the login-or-register screen and closes. The second case fires a network-available
 * event while the splash shows. It then collects every activity started within 4.5 seconds and
 * requires exactly one, so a connection change must not open the next screen a second time.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obnetor.developtemplateapplication.JobTestSupport;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class MainSplashActivityTest extends JobTestSupport {

    @Test
    public void theLauncherShowsTheSplashThenTheLoginOrRegisterScreen() throws Exception {
        // Read from the package manager, so the test follows the launcher declared in the
        // manifest.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainSplashActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = launch(MainSplashActivity.class, launcher);
        assertTrue(texts(splash).toString(), texts(splash).contains("智能门锁管理"));

        nextActivity(LoginOrRegisterActivity.class);
        waitForFinish(splash);
    }

    @Test
    public void aSecondConnectionWhileTheSplashShowsOpensTheNextScreenOnce() throws Exception {
        launch(MainSplashActivity.class);
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // The splash registers its network callback asynchronously, and firing before one exists
        // would test nothing.
        waitUntil("the network watch", () -> !connectivity.getNetworkCallbacks().isEmpty());
        // the phone moves from mobile data to wifi
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Calls onAvailable on each registered callback with the now active wifi network, as a
        // switch from mobile data would.
        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
            callback.onAvailable(manager.getActiveNetwork());
        }
        List<Intent> started = new ArrayList<>();
        // The window ends 4500 ms from here. The loop drains the started intents as it goes, since
        // getNextStartedActivity removes each one it returns.
        long end = System.currentTimeMillis() + 4500;
        waitUntil("the splash's time", () -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(next);
            return System.currentTimeMillis() > end;
        });
        // Exactly one start: a second one would mean the new connection opened the next screen
        // again.
        assertEquals(1, started.size());
        assertEquals(LoginOrRegisterActivity.class.getName(), started.get(0).getComponent().getClassName());
    }
}
