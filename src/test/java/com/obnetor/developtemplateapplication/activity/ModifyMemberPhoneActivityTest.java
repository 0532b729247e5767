/*
 * Opens the member phone screen through its router path, with the extras the details would pass,
 * since the details' phone row is disabled. A short number disables confirm, and the prefilled
 * valid number enables it. Confirming a new valid number closes this screen and the details, while
 * the server still lists the member under the old phone.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obnetor.developtemplateapplication.MemberJobTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.response.AllMemberResponse;

import org.junit.Test;

public class ModifyMemberPhoneActivityTest extends MemberJobTestSupport {

    /**
     * The phone screen (its route, with the details' extras: the details' phone row is disabled)
     * takes only a valid number; confirm closes it and the details, and the server is not told.
     */
    @Test
    public void aNewPhoneClosesTheScreensWithoutReachingTheServer() throws Exception {
        loggedInAsAdmin("1", "SL20240001");
        AllMemberResponse member = member("1", "13800000003");
        Activity detail = detailOf("1", "13800000003");
        // Both extras are passed as strings, so relId is turned into text with + "".
        ARouter.getInstance().build("/main/ModifyMemberPhoneActivity")
                .withString("member_phone", member.getMobile())
                .withString("relId", member.getRelId() + "")
                .navigation();
        Activity phone = nextActivity(ModifyMemberPhoneActivity.class);
        EditText field = phone.findViewById(R.id.cet_modify_member_phone);
        assertEquals("13800000003", field.getText().toString());
        // The prefilled eleven-digit number already counts as valid.
        assertTrue(phone.findViewById(R.id.tv_member_detail_modify_phone_reserve).isEnabled());

        // Seven digits are too few, so confirm turns off.
        field.setText("1390000");
        assertFalse(phone.findViewById(R.id.tv_member_detail_modify_phone_reserve).isEnabled());
        field.setText("13900000007");
        phone.findViewById(R.id.tv_member_detail_modify_phone_reserve).performClick();
        waitForFinish(phone);
        waitForFinish(detail);
        // The old phone is still on the server and the new one absent, so confirming sent nothing.
        assertNotNull(serverMember("1", "13800000003"));
        assertNull(serverMember("1", "13900000007"));
    }
}
