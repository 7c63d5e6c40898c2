/*
 * Covers the finished-goods shipping screen. A batch total is entered, each scan ships one item
 * through the service, and `counts` reads total/shipped/left. It checks the service's item state
 * after each shipment. It also covers the scans that are refused: not stocked in, never checked,
 * already shipped, scrapped, or repeated in the batch. The last test leaves a batch half done,
 * logs in again, and checks that the batch is offered for resumption.
 */
package com.eldaria.wpn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.eldaria.wpn.R;
import com.eldaria.wpn.start.AppHost;
import com.eldaria.wpn.util.PreferencesUtil;
import com.eldaria.wpn.util.SharedStatic;

import java.net.URL;

import org.junit.Test;

/** 成品发货 (CpfhView). */
public class ShippingTest extends JobTest {
    /**
     * Equal note codes on two items show they were shipped in one batch.
     */
    private String noteCode(String code) {
        return service.item(code).get("NoteCode").getAsString();
    }

    @Test
    public void scansShipItemsAndCountDown() {
        Activity fh = open("成品发货");
        total("本批发货总数", "2");
        // A total of 2 with nothing scanned reads 2 total, 0 shipped, 2 left.
        assertEquals("2/0/2", counts(fh));
        assertEquals("", PreferencesUtil.getInstance(fh).getHeatNote());
        scan("P1006");
        awaitShown(fh, "GZ-1006\n已发货");
        assertEquals(10, service.item("P1006").get("Status").getAsInt());
        assertTrue(noteCode("P1006").endsWith("_1"));
        assertEquals("2/1/1", counts(fh));
        // The scan that completes the batch gives this toast, and the counts reach 2/2/0.
        assertEquals("本批共2个，全部处理完毕!", toastOf(() -> scan("P1005")));
        assertEquals("2/2/0", counts(fh));
        assertEquals(noteCode("P1006"), noteCode("P1005"));
    }

    @Test
    public void refusesNotStockedInNeverCheckedShippedAndRepeatedItems() {
        Activity fh = open("成品发货");
        total("本批发货总数", "3");
        assertEquals("该在制品尚未进行毛坯入库，不能进行发货操作", toastOf(() -> scan("P1001")));
        assertEquals("该在制品尚未进行过一次质检！", toastOf(() -> scan("P1013")));
        // The dialog is remembered, so the wait below ends only when a new one appears for the
        // already-shipped item.
        AlertDialog before = alert();
        scan("P1007");
        AppHost.await(() -> alert() != before);
        assertEquals("该制品已发货！", title(alert()));
        scan("P1006");
        awaitShown(fh, "GZ-1006\n已发货");
        assertEquals("该制品在当前批次已发货！", toastOf(() -> scan("P1006")));
        // Of the five scans, only one shipped; the refused ones left the counts alone.
        assertEquals("3/1/2", counts(fh));
        // The refusal left P1013's status unchanged.
        assertEquals(9, service.item("P1013").get("Status").getAsInt());
    }

    /** Sends the action to the stand-in service as another handheld would. */
    private static void elsewhere(String query) throws Exception {
        // Opening and closing the stream is enough to send the GET, which changes the item's state
        // without going through the app.
        new URL("http://127.0.0.1:" + service.port() + "/zbgt/Api/ServiceHandler.ashx?" + query).openStream().close();
    }

    @Test
    public void itemWhoseShipmentIsRefusedCanBeScannedAgain() throws Exception {
        Activity fh = open("成品发货");
        total("本批发货总数", "2");
        elsewhere("Action=Waste&barcode=P1006");
        assertEquals("该制品已报废，请先废品转正！", toastOf(() -> scan("P1006")));
        elsewhere("Action=ReWaste&barcode=P1006");
        scan("P1006");
        awaitShown(fh, "GZ-1006\n已发货");
        // The refused scan was not counted; only the later scan was.
        assertEquals("2/1/1", counts(fh));
    }

    @Test
    public void unfinishedBatchIsOfferedAfterRestart() {
        Activity fh = open("成品发货");
        total("本批发货总数", "2");
        scan("P1006");
        awaitShown(fh, "GZ-1006\n已发货");
        // Leaves the screen with one of the two items still unshipped.
        click(fh, R.id.tvRight);

        // Clearing the user makes `login` run again, as after a restart.
        SharedStatic.user = null;
        AlertDialog before = alert();
        fh = tile(login("1001"), "成品发货");
        assertTrue(alert() != before);
        assertEquals("上次发货尚未处理完毕是否继续?", shadowOf(alert()).getMessage().toString());
        press(alert(), AlertDialog.BUTTON_POSITIVE);
        // Accepting restores the earlier row and the counts, 2/1/1.
        assertTrue(AppHost.describe(fh).contains("在制品编码\n状态\nGZ-1006\n已发货"));
        assertEquals("2/1/1", counts(fh));
        assertEquals("该制品在当前批次已发货！", toastOf(() -> scan("P1006")));
        assertEquals("本批共2个，全部处理完毕!", toastOf(() -> scan("P1005")));
        // The resumed batch reuses the note code of the first shipment.
        assertEquals(noteCode("P1006"), noteCode("P1005"));

        click(fh, R.id.tvRight);
        AlertDialog done = alert();
        tile(AppHost.top(), "成品发货");
        // Once the batch is finished, reopening raises no resume dialog and asks for a new total.
        assertTrue(alert() == done);
        total("本批发货总数", "1");
    }
}
