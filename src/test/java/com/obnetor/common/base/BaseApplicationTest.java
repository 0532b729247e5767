/*
 * Checks the activity stack that BaseApplication keeps for BaseActivity screens. The newest set-up
 * screen is current, and destroying it leaves the one below on top. finishAllActivity marks every
 * tracked screen as finishing and empties the stack, and onDestroy calls that come later leave it
 * empty.
 */
package com.obnetor.common.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    /**
     * An empty subclass gives Robolectric a concrete BaseActivity to launch. It is public and
     * static so it can be created without an outer test instance.
     */
    public static class Screen extends BaseActivity {
    }

    @Test
    public void theStackFollowsTheScreensAndFinishAllClosesEveryOne() {
        BaseApplication app = BaseApplication.getInstance();
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
        ActivityController<Screen> second = Robolectric.buildActivity(Screen.class).setup();
        assertSame(second.get(), app.currentActivity());

        // a screen that closes leaves the one below it on top
        second.get().finish();
        // finish only marks the screen, so the controller drives pause, stop and destroy to make
        // onDestroy run before the next check.
        second.pause().stop().destroy();
        assertSame(first.get(), app.currentActivity());

        ActivityController<Screen> third = Robolectric.buildActivity(Screen.class).setup();
        app.finishAllActivity();
        assertTrue(first.get().isFinishing());
        assertTrue(third.get().isFinishing());
        assertFalse(app.isExistActivity());
        assertNull(app.currentActivity());

        // their onDestroy comes later and finds nothing left to remove
        third.pause().stop().destroy();
        // first is destroyed after third, the reverse of launch order, and the stack must still
        // stay empty.
        first.pause().stop().destroy();
        assertFalse(app.isExistActivity());
    }
}
