package com.obnetor.developtemplateapplication;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SMS a user would read: the server stand-in prints every verification code it sends to stdout
 * ("[SMS to <mobile>] 验证码 <code> (msgId ...)"). Open it before the code is requested and close it after the test.
 */
public class SmsInbox implements AutoCloseable {

    private final PrintStream original = System.out;
    private final StringBuffer copy = new StringBuffer();

    public SmsInbox() {
        System.setOut(new PrintStream(original, true) {
            @Override
            public void println(String line) {
                copy.append(line).append('\n');
                original.println(line);
            }
        });
    }

    /**
     * Clicks a screen's get-code button and returns the code the server sent to the mobile. The app's I/O runs in
     * place during the click, so the screen has the server's answer (its msgId) when this returns.
     */
    public String requestCode(View button, String mobile) {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            button.performClick();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return codeFor(mobile);
    }

    /** The latest code sent to the mobile, or null while none has arrived. */
    private String codeFor(String mobile) {
        Matcher m = Pattern.compile("\\[SMS to " + mobile + "\\] 验证码 (\\d{6})").matcher(copy);
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    @Override
    public void close() {
        System.setOut(original);
    }
}
