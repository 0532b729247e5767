package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obnetor.developtemplateapplication.JobTestSupport;

import org.junit.Test;

public class MainSplashActivityTest extends JobTestSupport {

    @Test
    public void theLauncherShowsTheSplashThenTheLoginOrRegisterScreen() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainSplashActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = launch(MainSplashActivity.class, launcher);
        assertTrue(texts(splash).toString(), texts(splash).contains("智能门锁管理"));

        Activity next = nextActivity(LoginOrRegisterActivity.class);
        waitUntil("the splash to close", splash::isFinishing);
    }
}
