package com.obnetor.developtemplateapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obnetor.developtemplateapplication.LockTestSupport;
import com.obnetor.developtemplateapplication.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DoorCardActivityTest extends LockTestSupport {

    /** The door card row lists the lock's cards with their activation dates. */
    @Test
    public void theCardRowListsTheLocksCards() throws Exception {
        MainActivity1 main = adminMainOn("1", "SL20240001", "101");
        Activity cards = openSetting(main, R.id.rl_setting_door_lock_card);
        assertEquals(DoorCardActivity.class, cards.getClass());
        ListView list = cards.findViewById(R.id.lv_door_card);
        waitUntil("the cards", () -> list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("门卡名称:门卡1", "门卡名称:保洁卡"), rows(list, R.id.tv_item_door_card_name));
        List<String> dates = rows(list, R.id.tv_item_door_card_date);
        assertTrue(dates.toString(), dates.get(0).matches("激活日期：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.GONE, cards.findViewById(R.id.tv_door_card_default).getVisibility());
    }

    /** A lock without cards shows the default text instead of the list. */
    @Test
    public void aLockWithoutCardsShowsTheDefaultText() throws Exception {
        loggedIn(ADMIN, ADMIN_PASSWORD, "2", "SL20240002");
        Activity cards = launch(DoorCardActivity.class);
        waitUntil("the default text", () -> cards.findViewById(R.id.tv_door_card_default).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cards.findViewById(R.id.lv_door_card).getVisibility());
    }

    /** Pulling up at the end of the first ten cards adds the next page below them, each card once. */
    @Test
    @Config(qualifiers = "h2500dp")
    public void pullingUpAddsTheNextPageOfCards() throws Exception {
        List<String> names = new ArrayList<>();
        StringBuilder cards = new StringBuilder("[");
        for (int i = 1; i <= 12; i++) {
            cards.append(i > 1 ? "," : "").append("{\"deviceId\":1,\"cardAlias\":\"卡").append(i)
                    .append("\",\"activationTime\":\"now-").append(i).append("d\"}");
            names.add("门卡名称:卡" + i);
        }
        ListView list = cardList(cards + "]");
        waitUntil("the first page", () -> list.getAdapter().getCount() == 10);
        pullUp(list.getRootView().findViewById(R.id.mrl_door_card_refresh));
        waitUntil("the second page", () -> list.getAdapter().getCount() > 10);
        assertEquals(names, rows(list, R.id.tv_item_door_card_name));
    }

    /** A card without a name, drawn on a recycled row, shows no name of another card. */
    @Test
    public void aCardWithoutANameShowsNoOtherCardsName() throws Exception {
        ListView list = cardList("[{\"deviceId\":1,\"cardAlias\":\"门卡1\",\"activationTime\":\"now-2d\"},"
                + "{\"deviceId\":1,\"activationTime\":\"now-1d\"}]");
        waitUntil("the cards", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, row, list);
        assertEquals("门卡名称:", text(row, R.id.tv_item_door_card_name));
    }

    /** The card screen of lock 1 on a server whose cards are the given ones. */
    private ListView cardList(String cards) throws Exception {
        restartServerWith("cards", cards);
        loggedIn(ADMIN, ADMIN_PASSWORD, "1", "SL20240001");
        return launch(DoorCardActivity.class).findViewById(R.id.lv_door_card);
    }

    /** The card screens not reached from the list show what their code shows: the add screen leads to naming, delete toasts the typed password. */
    @Test
    public void theOtherCardScreensShowWhatTheirCodeShows() throws Exception {
        Activity add = launch(AddDoorCardActivity.class);
        add.findViewById(R.id.rl_add_door_start).performClick();
        nextActivity(DoorCardModifyNameActivity.class);

        Activity detail = launch(DoorCardDetailActivity.class);
        detail.findViewById(R.id.tv_door_card_delete_card).performClick();
        confirmPassword("1234");
        assertEquals("您输入的密码是1234", latestToast());

        Activity deleteAll = launch(DeleteAllPasswordAndDoorCardActivity.class);
        deleteAll.findViewById(R.id.tv_delete_all_password_door_card).performClick();
        confirmPassword("5678");
        assertEquals("5678", latestToast());
    }

    private void confirmPassword(String password) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_pop_password)).setText(password);
        popup.getContentView().findViewById(R.id.tv_pop_confirm).performClick();
    }
}
