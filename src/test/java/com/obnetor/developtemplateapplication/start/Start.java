/*
 * Boots the app under Robolectric and walks through the screens it opens by itself, printing each
 * screen's class and visible texts and, when native graphics are used, saving a PNG of each
 * screen. main picks the native or the legacy nested test class and runs it through JUnit. That
 * class calls run, which points the app's stored base address at a server and then follows the
 * launch intent and each activity started after it. A single deadline covers the whole walk, so
 * the last screen is reported when the time runs out.
 */
package com.obnetor.developtemplateapplication.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baoyz.treasure.Treasure;
import com.obnetor.developtemplateapplication.bean.AdministerUser;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubs.server.LockServer;

/**
 * The start command: boots the app in Robolectric (the manifest's Application, then its launcher activity),
 * follows the screens it opens by itself for a few seconds, prints each screen's visible texts and, where native
 * graphics exist (Linux x86_64), writes a screenshot of each screen. The app server's stand-in runs meanwhile, and
 * the app's stored base address points at it.
 * mvn -q test-compile exec:exec@start
 */
public class Start {

    /**
     * The total time for all screens together, not per screen.
     */
    static final long FOLLOW_MILLIS = 10000;

    public static void main(String[] args) {
        // the screens run in Robolectric's class loader: hand the folder on as a property
        System.setProperty("start.shots", args.length > 0 ? args[0] : "target/screenshots");
        // Any OS name without "mac" is treated as linux, and any architecture other than amd64 or
        // x86_64 as aarch64.
        String os = System.getProperty("os.name").toLowerCase().contains("mac") ? "mac" : "linux";
        String arch = System.getProperty("os.arch").matches("amd64|x86_64") ? "x86_64" : "aarch64";
        // Native graphics is used only when it is not forced to legacy and a native resource
        // folder exists for this OS and architecture.
        boolean nativeGraphics = !"legacy".equals(System.getProperty("start.graphics"))
                && Start.class.getClassLoader().getResource("native/" + os + "/" + arch + "/") != null;
        // The exit status is 0 only when the single test passed; failure traces are printed first.
        Result result = JUnitCore.runClasses(nativeGraphics ? NativeScreen.class : LegacyScreen.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void run(boolean draw) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // -Dstart.server=<base address> points the app at a running server; otherwise the stand-in starts here.
        String address = System.getProperty("start.server", "");
        LockServer server = address.isEmpty() ? LockServer.start(0) : null;
        if (server != null) address = "http://127.0.0.1:" + server.port() + "/smartLock";
        // The address is stored in the app's AdministerUser preferences before any screen starts,
        // so the first screen already uses it.
        Treasure.get(app, AdministerUser.class).setContextAddress(address);
        System.out.println("server: " + address);
        // When the package has no launch intent, the loop never runs and nothing is printed.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int screen = 1;
        // Every screen shares this deadline: after it passes, the inner loop no longer waits, and
        // the current screen is printed as the last one.
        long end = System.currentTimeMillis() + FOLLOW_MILLIS;
        while (intent != null) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Cleared so that the inner loop waits for the next activity this screen starts.
            intent = null;
            // Runs the main looper, then takes the first activity started since; it sleeps 50 ms
            // between tries until one appears or time ends.
            while (intent == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(app).getNextStartedActivity();
                if (intent == null) Thread.sleep(50);
            }
            System.out.println("screen " + screen + ": " + cls.getName());
            View decor = activity.getWindow().getDecorView();
            if (draw) {
                File png = new File(System.getProperty("start.shots"), "screen-" + screen + ".png");
                png.getParentFile().mkdirs();
                // The size is at least 1 by 1, because a bitmap cannot be created with a zero
                // width or height, which an unlaid-out window can have.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                        Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: " + png.getAbsolutePath());
            }
            System.out.println("visible texts:");
            printTexts(decor);
            screen++;
        }
        if (server != null) server.stop();
    }

    /**
     * Depth-first over the view tree; a hidden view's whole subtree is skipped, and empty texts
     * are not printed.
     */
    static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Runs with Robolectric's native graphics so that the screens can be drawn into screenshots.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class NativeScreen {
        @Test
        public void start() throws Exception {
            run(true);
        }
    }

    /**
     * Runs in the default graphics mode and writes no screenshots.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class LegacyScreen {
        @Test
        public void start() throws Exception {
            run(false);
        }
    }
}
