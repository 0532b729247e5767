package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.obnetor.developtemplateapplication.LockTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class RoomSourceActivityTest extends LockTestSupport {

    /** J17: more locks lists the houses, a house lists its rooms, and a room's lock becomes the current one. */
    @Test
    public void aRoomChosenFromTheHouseListBecomesTheCurrentLock() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        MainActivity1 main = openMain();
        waitForView(main, R.id.tv_door_lock_name, "101");
        main.findViewById(R.id.tv_main_check_more_locks).performClick();
        Activity houses = nextActivity(RoomSourceActivity.class);
        assertEquals("阳光公寓", text(houses, R.id.tv_room_source_current_name));
        ListView houseList = houses.findViewById(R.id.lv_main_room_source);
        waitUntil("the houses", () -> houseList.getAdapter().getCount() > 0);
        assertEquals(Collections.singletonList("阳光公寓"), rows(houseList, R.id.tv_item_room_name));

        clickRow(houseList, 0);
        Activity rooms = nextActivity(RoomSourceDetailActivity.class);
        assertEquals("101", text(rooms, R.id.tv_room_source_detail_current_name));
        ListView roomList = rooms.findViewById(R.id.lv_main_room_source);
        waitUntil("the rooms", () -> roomList.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("101", "102"), rows(roomList, R.id.tv_item_room_name));
        waitUntil("the house list to close", houses::isFinishing);

        clickRow(roomList, 1);
        waitForView(main, R.id.tv_door_lock_name, "102");
        assertEquals("2", user().getDeviceId());
        waitUntil("the room list to close", rooms::isFinishing);
    }
}
