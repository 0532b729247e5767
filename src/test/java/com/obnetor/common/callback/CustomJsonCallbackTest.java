/*
 * Feeds raw JSON strings to CustomJsonCallback and records which hook fires. Code 0 parses data
 * into the success type and calls displaySucessResult. Any other code passes an LzyResponse
 * carrying the server's code and msg to displayFailResult, and both the -99999 code and text that
 * is not JSON call neither hook. The assertions follow the constructor directly, so dispatch
 * happens during construction.
 */
package com.obnetor.common.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obnetor.common.response.LzyResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomJsonCallbackTest {

    /**
     * Holder written from inside the anonymous callbacks, since a local they capture must be
     * final. A field left null means that hook never ran.
     */
    static class Result<T> {
        T success;
        LzyResponse<Void> fail;
    }

    @Test
    public void codeZeroParsesTheDataIntoTheSuccessResult() {
        final Result<LzyResponse<List<String>>> result = new Result<>();
        // The first type argument is the success type and the second the fail type. Here data is
        // expected to arrive as a List<String>, so the second element reads "b".
        new CustomJsonCallback<LzyResponse<List<String>>, LzyResponse<Void>>(
                "{\"code\":0,\"msg\":\"ok\",\"data\":[\"a\",\"b\"]}") {
            @Override
            protected void displayFailResult(LzyResponse<Void> v) {
                result.fail = v;
            }

            @Override
            protected void displaySucessResult(LzyResponse<List<String>> t) {
                result.success = t;
            }
        };
        assertNull(result.fail);
        assertEquals("b", result.success.data.get(1));
    }

    @Test
    public void otherCodesGoToTheFailResultWithTheServersMessage() {
        final Result<LzyResponse<Void>> result = new Result<>();
        new CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>>(
                "{\"code\":401,\"msg\":\"login expired\"}") {
            @Override
            protected void displayFailResult(LzyResponse<Void> v) {
                result.fail = v;
            }

            @Override
            protected void displaySucessResult(LzyResponse<Void> t) {
                result.success = t;
            }
        };
        assertNull(result.success);
        assertEquals(401, result.fail.code);
        assertEquals("login expired", result.fail.msg);
    }

    @Test
    public void theNoDispatchCodeAndBrokenJsonCallNothing() {
        final Result<LzyResponse<Void>> result = new Result<>();
        // Both inputs share one holder, so a hook fired by either one would leave a field non-null
        // and fail the assertions below.
        for (String s : new String[]{"{\"code\":-99999}", "not json"}) {
            new CustomJsonCallback<LzyResponse<Void>, LzyResponse<Void>>(s) {
                @Override
                protected void displayFailResult(LzyResponse<Void> v) {
                    result.fail = v;
                }

                @Override
                protected void displaySucessResult(LzyResponse<Void> t) {
                    result.success = t;
                }
            };
        }
        assertNull(result.success);
        assertNull(result.fail);
    }
}
