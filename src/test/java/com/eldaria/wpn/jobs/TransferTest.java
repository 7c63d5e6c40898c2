/*
 * Covers the warehouse transfer flow. The tile raises a room list, the chosen room opens the work
 * screen, and each scan registers the item in that room through `service.regists()`. The tests
 * check that an item whose last room is the chosen one needs confirmation, and that a repeat scan
 * in one batch is refused. They also check that a cancel or an unknown code registers nothing, and
 * that a different room goes through without asking.
 */
package com.eldaria.wpn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.eldaria.wpn.R;
import com.eldaria.wpn.start.AppHost;

import org.junit.Test;

/** 仓库转移 → room list → EnterWorkView. */
public class TransferTest extends JobTest {
    /** Taps the tile and picks a room (0 一车间, 1 二车间) from the list it brings up. */
    private static Activity room(Activity main, int which) {
        // The old dialog is remembered, so the wait ends only once the room list is up.
        AlertDialog before = alert();
        tile(main, "仓库转移");
        AppHost.await(() -> alert() != before);
        shadowOf(alert()).clickOnItem(which);
        return AppHost.settle();
    }

    @Test
    public void firstScanRegistersAtOnceSameRoomAsksRepeatIsRefused() {
        Activity work = room(login("1001"), 0);
        assertEquals("一车间", text(work, R.id.tv_message));
        scan("P1001");
        awaitShown(work, "P1001");
        assertEquals("一车间", service.item("P1001").get("RoomName").getAsString());
        // One registration was already present, so this scan makes 2.
        assertEquals(2, service.regists().size());

        AlertDialog before = alert();
        scan("P1008");
        AppHost.await(() -> alert() != before);
        // P1008 was last registered in 一车间, the chosen room, so the app asks first and the count
        // stays at 2 while the dialog is open.
        assertTrue(shadowOf(alert()).getMessage().toString().startsWith("该制品确定在同一车间转移？\n上次转移车间：一车间"));
        assertEquals(2, service.regists().size());
        press(alert(), AlertDialog.BUTTON_POSITIVE);
        awaitShown(work, "P1008");
        assertEquals(3, service.regists().size());

        // A second scan of P1001 in the same batch is refused, and the count stays at 3.
        assertEquals("该制品在当前批次已转移！", toastOf(() -> scan("P1001")));
        assertEquals(3, service.regists().size());
    }

    @Test
    public void cancelOrUnknownCodeRegistersNothingAnotherRoomDoesNotAsk() {
        Activity work = room(login("1001"), 0);
        AlertDialog before = alert();
        scan("P1008");
        AppHost.await(() -> alert() != before);
        press(alert(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("无效条码，制品没有找到：X9", toastOf(() -> scan("X9")));
        // Neither the cancel nor the unknown code added a registration.
        assertEquals(1, service.regists().size());

        click(work, R.id.tvRight);
        work = room(AppHost.top(), 1);
        AlertDialog asked = alert();
        scan("P1008");
        awaitShown(work, "P1008");
        // The same dialog is still the newest one, so moving P1008 to another room did not ask.
        assertSame(asked, alert());
        assertEquals("二车间", service.item("P1008").get("RoomName").getAsString());
    }
}
