/*
 * Checks renaming a member. From the details, the name row opens the rename screen prefilled with
 * the current name. Saving a new name updates the server and closes both the rename screen and the
 * details. The second case starts the screen directly with the administrator flag and checks its
 * hint and that an empty name disables save. It then deletes the member on the server before
 * saving, so the server's refusal is shown and the screen stays open.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obnetor.developtemplateapplication.MemberJobTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;

public class ModifyMemberNameActivityTest extends MemberJobTestSupport {

    /** The name row of the details, a new name, save: the server has it and the details close. */
    @Test
    public void aMemberIsRenamed() throws Exception {
        loggedInAsAdmin("1", "SL20240001");
        // Opens lock 1's details for the member with that phone.
        Activity detail = detailOf("1", "13800000003");
        detail.findViewById(R.id.rl_member_detail_name).performClick();
        Activity rename = nextActivity(ModifyMemberNameActivity.class);
        EditText name = rename.findViewById(R.id.cet_modify_member_name);
        assertEquals("李四", name.getText().toString());
        assertEquals("请输入成员姓名", name.getHint().toString());

        name.setText("李小四");
        rename.findViewById(R.id.tv_member_detail_modify_name_reserve).performClick();
        waitForTip("操作成功!");
        waitForFinish(rename);
        waitForFinish(detail);
        // Read back from the server, so the new nickname was sent, not only shown.
        assertEquals("李小四", serverMember("1", "13800000003").get("nickname").getAsString());
    }

    /** Save only with a name; the administrator's hint; a refusal of the server keeps the screen. */
    @Test
    public void anEmptyNameCannotBeSavedAndARefusalIsShown() throws Exception {
        loggedInAsAdmin("1", "SL20240001");
        int relId = serverMember("1", "13800000003").get("relId").getAsInt();
        // isAdmin only changes the hint here. The relId is the member's, which is what lets the
        // deletion below make the save fail.
        Activity admin = launch(ModifyMemberNameActivity.class, new Intent()
                .putExtra("isAdmin", true).putExtra("relId", relId).putExtra("member_name", "张三"));
        EditText name = admin.findViewById(R.id.cet_modify_member_name);
        assertEquals("请输入管理员姓名", name.getHint().toString());
        name.setText("");
        assertFalse(admin.findViewById(R.id.tv_member_detail_modify_name_reserve).isEnabled());

        // The member is deleted meanwhile.
        post("/api/lockInfo/deleteUserRel.do?systemFlag=android_manage",
                "{\"relId\":\"" + relId + "\",\"deviceId\":\"1\"}", jwt);
        // The save button depends only on the field holding text; it cannot know the member was
        // deleted.
        name.setText("李小四");
        assertTrue(admin.findViewById(R.id.tv_member_detail_modify_name_reserve).isEnabled());
        admin.findViewById(R.id.tv_member_detail_modify_name_reserve).performClick();
        waitForTip("该成员不存在!");
        // On a refusal the screen stays open so the name can be corrected.
        assertFalse(admin.isFinishing());
    }
}
