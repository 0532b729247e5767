package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.obnetor.developtemplateapplication.LockTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;

public class LockRoomNumActivityTest extends LockTestSupport {

    /** The room row opens the room screen with the bare room number; a blank one is refused, a new one is set and the list reloads. */
    @Test
    public void theRoomNumberIsSetFromSettings() throws Exception {
        MainActivity1 main = adminMainOn("1", "SL20240001", "101");
        Activity room = openSetting(main, R.id.rl_setting_door_lock_roomnum);
        assertEquals("101(阳光公寓)", text(main, R.id.tv_setting_door_lock_roomnum));
        EditText field = room.findViewById(R.id.cet_modify_lock_roomnum);
        assertEquals("101", field.getText().toString());

        // Spaces count as text here; the server refuses them.
        field.setText("  ");
        assertTrue(room.findViewById(R.id.tv_member_detail_lock_roomnum_reserve).isEnabled());
        room.findViewById(R.id.tv_member_detail_lock_roomnum_reserve).performClick();
        waitForText(room, "缺少参数roomNum!");
        assertFalse(room.isFinishing());

        field.setText("301");
        room.findViewById(R.id.tv_member_detail_lock_roomnum_reserve).performClick();
        waitForTip("操作成功!");
        waitForView(main, R.id.tv_setting_door_lock_roomnum, "301(阳光公寓)");
        waitForView(main, R.id.tv_door_lock_name, "301");
        waitForFinish(room);
        assertEquals("301", get("/api/lockInfo/getLockStatus.do?deviceId=1").getAsJsonObject().get("roomNum").getAsString());
    }
}
