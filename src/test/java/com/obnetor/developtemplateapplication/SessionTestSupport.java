package com.obnetor.developtemplateapplication;

import com.obnetor.developtemplateapplication.helper.TagAliasOperatorHelper;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Base of the tests whose job ends a session through the push-alias delete. The alias helper is a singleton that
 * registers its result receiver on the Application it first sees; each test has a new Application, so it starts
 * a fresh helper (as JobTestSupport does for ARouter and EventBus).
 */
public abstract class SessionTestSupport extends JobTestSupport {

    @Before
    public void freshAliasHelper() throws Exception {
        Field instance = TagAliasOperatorHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
