/*
 * Checks the house and room pickers reached from MainActivity1's "more locks" row, and how the
 * room list loads in pages. In the first test a house row opens its rooms, and picking a room
 * makes that room's lock the current one both on the main screen and in the stored user. In the
 * second test the server is restarted with twelve generated locks in one house, each with an admin
 * membership, so that the room list needs a second page. That page is first requested with the
 * network unreachable and then again with it back.
 */
package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.obnetor.developtemplateapplication.LockTestSupport;
import com.obnetor.developtemplateapplication.R;
import com.obnetor.developtemplateapplication.response.RoomSourceResponse;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoomSourceActivityTest extends LockTestSupport {

    /** "More locks" lists the houses, a house lists its rooms, and a room's lock becomes the current one. */
    @Test
    public void aRoomChosenFromTheHouseListBecomesTheCurrentLock() throws Exception {
        MainActivity1 main = adminMainOn("1", "SL20240001", "101");
        main.findViewById(R.id.tv_main_check_more_locks).performClick();
        Activity houses = nextActivity(RoomSourceActivity.class);
        assertEquals("阳光公寓", text(houses, R.id.tv_room_source_current_name));
        ListView houseList = houses.findViewById(R.id.lv_main_room_source);
        waitUntil("the houses", () -> houseList.getAdapter().getCount() > 0);
        // The fixture data holds a single house, so the list must have exactly one row.
        assertEquals(Collections.singletonList("阳光公寓"), rows(houseList, R.id.tv_item_room_name));

        clickRow(houseList, 0);
        Activity rooms = nextActivity(RoomSourceDetailActivity.class);
        assertEquals("101", text(rooms, R.id.tv_room_source_detail_current_name));
        ListView roomList = rooms.findViewById(R.id.lv_main_room_source);
        waitUntil("the rooms", () -> roomList.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("101", "102"), rows(roomList, R.id.tv_item_room_name));
        // Once the room list is open the house list is expected to close, so only the room screen
        // sits between the user and the main screen.
        waitForFinish(houses);

        // Row 1 is room 102; picking it must rename the main screen's lock and store device id
        // "2", the id of that room's lock.
        clickRow(roomList, 1);
        waitForView(main, R.id.tv_door_lock_name, "102");
        assertEquals("2", user().getDeviceId());
        waitForFinish(rooms);
    }

    /** A next page of rooms that failed to load (no network) is the one the next pull-up loads. */
    @Test
    @Config(qualifiers = "h2500dp")
    public void aPageOfRoomsThatFailedToLoadLoadsOnTheNextPullUp() throws Exception {
        List<String> rooms = new ArrayList<>();
        StringBuilder locks = new StringBuilder("[");
        StringBuilder admins = new StringBuilder("[");
        // Builds twelve locks with ids 1 to 12, device numbers SL20241001 to SL20241012 and room
        // numbers 101 to 112, plus one admin membership for each, so rooms ends as "101" through
        // "112" in that order.
        for (int i = 1; i <= 12; i++) {
            locks.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"deviceNum\":\"SL2024").append(1000 + i)
                    .append("\",\"houseId\":1,\"roomNum\":\"").append(100 + i).append("\"}");
            admins.append(i > 1 ? "," : "").append("{\"deviceId\":").append(i).append(",\"mobile\":\"").append(ADMIN)
                    .append("\",\"isAdmin\":1}");
            rooms.add(String.valueOf(100 + i));
        }
        restartServerWith("locks", locks + "]", "members", admins + "]");
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20241001");
        Intent intent = new Intent().putExtra("currentRoomSouce",
                new Gson().fromJson("{\"id\":1,\"name\":\"阳光公寓\"}", RoomSourceResponse.class));
        Activity screen = launch(RoomSourceDetailActivity.class, intent);
        ListView list = screen.findViewById(R.id.lv_main_room_source);
        // The first page holds exactly 10 of the 12 rooms; the last two can only arrive through a
        // pull-up.
        waitUntil("the first page", () -> list.getAdapter().getCount() == 10);

        // Pointing the stored context address at an unreachable address makes the next page
        // request fail with the network-error tip.
        user().setContextAddress("http://127.0.0.1:1/smartLock");
        pullUp(screen.findViewById(R.id.mrl_room_source_detail_refresh));
        waitForTip("网络异常!");
        // With the real address restored, the next pull-up must load the page that failed: the
        // list grows past 10, and the comparison with rooms shows that no room is skipped or
        // repeated.
        user().setContextAddress(baseAddress());
        pullUp(screen.findViewById(R.id.mrl_room_source_detail_refresh));
        waitUntil("the second page", () -> list.getAdapter().getCount() > 10);
        assertEquals(rooms, rows(list, R.id.tv_item_room_name));
    }
}
