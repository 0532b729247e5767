/*
 * Checks that JsonSerializer.DEFAULT writes request bodies and reads responses as expected. Each
 * serialized object is printed to text and reparsed with Gson, so the assertions see the keys and
 * value types a server would read. One test covers which request fields are sent and how. The
 * other covers @Name aliases in both directions, keeping static and transient fields out, and null
 * on input that is not JSON.
 */
package com.obnetor.common.tools.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnetor.common.response.AlertResponse;
import com.obnetor.developtemplateapplication.request.AddFingerPrintRequest;
import com.obnetor.developtemplateapplication.request.LoginRequest;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

public class JsonSerializerTest {

    static class Aliased {
        static String shared = "not sent";
        @Name("relId")
        String rel = "7";
        transient String cache = "not sent";
    }

    /** The request body as the server parses it (Gson). */
    private static JsonObject asServerReadsIt(Object request) {
        // Going through toString and a fresh parse checks the written text, not just the
        // serializer's in-memory tree.
        return new JsonParser().parse(JsonSerializer.DEFAULT.serializeToJsonObject(request).toString()).getAsJsonObject();
    }

    @Test
    public void requestsSendTheirFieldsIncludingSystemFlagAndLeaveUnsetOnesOut() {
        LoginRequest login = new LoginRequest();
        login.setMobile("13800000001");
        login.setPassword("cGFzcw==");
        // no uuid, as on the login after registering
        JsonObject body = asServerReadsIt(login);
        // systemFlag is never set here, so the request supplies it itself; uuid, left null, must
        // be absent.
        assertEquals(new TreeSet<>(Arrays.asList("mobile", "password", "systemFlag")), body.keySet());
        assertEquals("13800000001", body.get("mobile").getAsString());
        assertEquals("android_manage", body.get("systemFlag").getAsString());

        AddFingerPrintRequest finger = new AddFingerPrintRequest();
        finger.setFpNum(3);
        finger.setDeviceId(1);
        body = asServerReadsIt(finger);
        assertTrue(body.get("fpNum").getAsJsonPrimitive().isNumber());
        assertEquals(3, body.get("fpNum").getAsInt());
        // userId is an int left unset, so it is still sent as 0, unlike the null uuid.
        assertEquals(0, body.get("userId").getAsInt());
    }

    @Test
    public void nameAliasesRenameFieldsBothWaysAndStaticOrTransientFieldsStayOut() {
        assertEquals(Collections.singleton("relId"), asServerReadsIt(new Aliased()).keySet());
        // The alias applies on reading too: relId's "9" replaces rel's initial "7".
        assertEquals("9", JsonSerializer.DEFAULT.<Aliased>deserialize("{\"relId\":\"9\"}", Aliased.class).rel);

        // a push's extras that are not a JSON object give null, which BaseActivity takes as "no banner"
        assertNull(JsonSerializer.DEFAULT.deserialize("not json", AlertResponse.class));
        assertEquals(6, JsonSerializer.DEFAULT.<AlertResponse>deserialize("{\"action\":\"lockAlert\",\"alertType\":6}",
                AlertResponse.class).getAlertType());
    }
}
