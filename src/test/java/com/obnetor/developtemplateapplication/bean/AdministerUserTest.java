/*
 * Checks that AdministerUser, obtained through Treasure, is kept in SharedPreferences. A fresh
 * store gives the defaults, and values set on one instance are read by a second instance.
 * removeMobile clears the mobile. Once QueuedWork has finished, the values are in
 * administer_user.xml with their stored types.
 */
package com.obnetor.developtemplateapplication.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.QueuedWork;
import android.content.Context;

import com.baoyz.treasure.Treasure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdministerUserTest {

    @Test
    public void valuesSetOnOneInstanceAreReadByANewOneAndWrittenToTheFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AdministerUser user = Treasure.get(app, AdministerUser.class);
        // A fresh store reads as a null jwt, false for messageRead and 0 for notification.
        assertNull(user.getJwt());
        assertFalse(user.getMessageRead());
        assertEquals(0, user.getNotification());

        user.setJwt("jwt-1");
        user.setDeviceId("2");
        user.setJson("{\"SL20240002\":[\"1\"]}");
        user.setMessageRead(true);
        user.setNotification(3);
        user.setMobile("13800000001");
        // removeMobile after setMobile leaves no mobile, so the second instance reads null.
        user.removeMobile();

        // A second instance from Treasure reads the same preferences, so each value set above must
        // show through it.
        AdministerUser again = Treasure.get(app, AdministerUser.class);
        assertEquals("jwt-1", again.getJwt());
        assertEquals("2", again.getDeviceId());
        assertEquals("{\"SL20240002\":[\"1\"]}", again.getJson());
        assertTrue(again.getMessageRead());
        assertEquals(3, again.getNotification());
        assertNull(again.getMobile());

        // what a restarted app reads: the file, once the pending writes are done as Android does on pause
        QueuedWork.waitToFinish();
        File file = new File(app.getDataDir(), "shared_prefs/administer_user.xml");
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // jwt is written as a string element and notification as an int element with a value
        // attribute; the message prints the whole file when a check fails.
        assertTrue(xml, xml.contains("<string name=\"jwt\">jwt-1</string>"));
        assertTrue(xml, xml.contains("<int name=\"notification\" value=\"3\" />"));
    }
}
