/*
 * Drives the work-in-progress menu, reached from the main menu after logging in as 1001, and the
 * screens its eleven tiles open. Each test checks that scans of items, machines, furnaces and
 * staff codes change the service's item statuses, step rows and heat rows as expected. Each test
 * starts from jg(), taps a tile, and feeds codes either through the camera screen or by a direct
 * scan. It then waits on AppHost until the expected screen, list or dialog has appeared. The
 * helpers at the end wrap those waits: machine for a screen type reaching the top, rows for a list
 * filling, processes for the process picker, and dialogAfter and confirm for dialogs.
 */
package com.eldaria.wpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;

import com.eldaria.wpn.model.Icon;
import com.eldaria.wpn.model.Jgxc;
import com.eldaria.wpn.model.User;
import com.eldaria.wpn.start.AppHost;
import com.eldaria.wpn.view.ProcessView;
import com.eldaria.wpn.view.jg.JgxcView;
import com.eldaria.wpn.view.jg.JjgView;
import com.eldaria.wpn.view.jg.RclView;
import com.eldaria.wpn.view.jg.RhclView;
import com.eldaria.wpn.zxinglite.WeChatCaptureActivity;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 12 and 12a-12e: the 在制品加工 menu (jg.MainView) and the screens its tiles open. */
public class WorkInProgressTest extends AppTest {
    /**
     * Runs before each test, so the tiles in the menu test can open WeChatCaptureActivity.
     */
    @Before
    public void grantCamera() {
        allowCamera();
    }

    /**
     * Expected labels in grid order; the menu test compares the whole list, so both order and
     * count must match the grid's adapter.
     */
    private static final List<String> TILES = Arrays.asList("毛坯入库", "出账打孔", "成品入库", "加工登记", "粗加工",
            "完工登记", "粗加完工", "正火热处理", "回火热处理", "正火出炉", "回火出炉");

    /**
     * Reads each grid item's label, then opens every tile in turn and closes the screen it opened.
     */
    @Test
    public void menuHasATileForEachPermittedMenuAndEachOpensItsJob() {
        Activity jg = jg();
        GridView grid = jg.findViewById(R.id.grid_photo2);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++)
            labels.add(((Icon) grid.getItemAtPosition(i)).getiName());
        assertEquals(TILES, labels);
        for (String label : TILES) {
            Activity opened = tile(jg, label);
            // The expected screen is chosen from the label: "加工登记" starts with 加工 and "粗加工"
            // matches exactly, so both expect JjgView; "正火出炉" and "回火出炉" end with 出炉 and expect
            // RhclView; the other seven, e.g. "完工登记", expect the camera screen.
            Class<?> expected = label.startsWith("加工") || label.equals("粗加工") ? JjgView.class
                    : label.endsWith("出炉") ? RhclView.class : WeChatCaptureActivity.class;
            assertEquals(label, expected, opened.getClass());
            opened.finish();
            // After finishing the opened screen, the menu must be back in front, or the next tile
            // would be tapped on a screen that is not showing.
            assertEquals(jg, AppHost.settle());
        }
    }

    @Test
    public void stockTilesMoveTheScannedItem() {
        Activity jg = jg();
        // Each row holds the tile, the scanned code, the Status the service must hold afterwards
        // and the expected toast; e.g. 毛坯入库 on P1001 must leave Status "1" and show 毛坯入账成功.
        String[][] moves = {{"毛坯入库", "P1001", "1", "毛坯入账成功"}, {"出账打孔", "P1002", "2", "毛坯出库成功"},
                {"成品入库", "P1004", "9", "成品入库成功"}};
        for (String[] move : moves) {
            tile(jg, move[0]);
            // The scan brings up a details dialog; the wait only accepts a showing dialog that
            // holds btn_config, and pressing btn_config makes the move.
            Dialog details = dialogAfter(() -> camera(move[1]), R.id.btn_config);
            assertEquals(move[3], toastOf(() -> details.findViewById(R.id.btn_config).performClick()));
            // Status is read as a string to compare it with the table's string column.
            assertEquals(move[2], service.item(move[1]).get("Status").getAsString());
        }
    }

    @Test
    public void stockInScrapsWithAReasonAndUnknownOrRefusedScansAreShown() {
        Activity jg = jg();
        tile(jg, "毛坯入库");
        // Cancelling the details dialog opens a second dialog of reasons; tapping its tv_photo
        // entry scraps P1001, giving Status 11 and Remark 尺寸不合格.
        dialogAfter(() -> camera("P1001"), R.id.btn_cancel).findViewById(R.id.btn_cancel).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertEquals("毛坯报废成功", toastOf(() -> reasons.findViewById(R.id.tv_photo).performClick()));
        assertEquals(11, service.item("P1001").get("Status").getAsInt());
        assertEquals("尺寸不合格", service.item("P1001").get("Remark").getAsString());

        // An unknown code is refused with a toast; P1008 is then refused on 出账打孔 because it is
        // already in the out-of-stock state.
        assertEquals("无效条码，制品没有找到！", toastOf(() -> scan("X999")));
        tile(jg, "出账打孔");
        Dialog details = dialogAfter(() -> camera("P1008"), R.id.btn_config);
        assertEquals("该制品已是毛坯出账状态，勿重复操作！",
                toastOf(() -> details.findViewById(R.id.btn_config).performClick()));
    }

    /**
     * The order is item, machine, process, then confirm; each await holds the test until the
     * screen shows the looked-up value before the next tap.
     */
    @Test
    public void processingIsRegisteredForTheScannedItemMachineAndProcess() {
        JjgView jjg = (JjgView) tile(jg(), "加工登记");
        jjg.findViewById(R.id.tv_scan).performClick();
        camera("P1002");
        AppHost.await(() -> text(jjg, R.id.tv_message).contains("P1002"));
        jjg.findViewById(R.id.rl_decode).performClick();
        // The scanned code D-JT01 is shown as machine JT-01.
        camera("D-JT01");
        AppHost.await(() -> text(jjg, R.id.tv_dcode).equals("JT-01"));
        jjg.findViewById(R.id.rl_process).performClick();
        ListView processes = processes();
        // Picking position 1 selects 磨削 and returns to JjgView.
        processes.performItemClick(null, 1, 1);
        assertEquals(jjg, AppHost.settle());
        assertEquals("磨削", text(jjg, R.id.tv_process));
        assertEquals("开始加工操作", toastOf(() -> jjg.findViewById(R.id.btn_config).performClick()));
        JsonObject step = last(service.steps());
        // Strings are read with getAsString, but UserId and ProcessType go through JsonElement's
        // toString, so numbers print bare: user 1 and type 0 give "P1002 磨削 1 JT-01 0".
        assertEquals("P1002 磨削 1 JT-01 0", step.get("BarCode").getAsString() + " " + step.get("ProcessName").getAsString()
                + " " + step.get("UserId") + " " + step.get("DeviceCode").getAsString() + " " + step.get("ProcessType"));
        // Registering processing leaves P1002 at Status 3.
        assertEquals(3, service.item("P1002").get("Status").getAsInt());
    }

    /**
     * With the service offline the process screen shows the retry message; tapping it once back
     * online must load the list again.
     */
    @Test
    public void processListIsFetchedAgainAfterAFailedFetch() {
        JjgView jjg = (JjgView) tile(jg(), "加工登记");
        jjg.findViewById(R.id.tv_scan).performClick();
        camera("P1002");
        AppHost.await(() -> text(jjg, R.id.tv_message).contains("P1002"));
        offline(true);
        jjg.findViewById(R.id.rl_process).performClick();
        Activity view = AppHost.settle();
        assertEquals("网络连接失败，点击重试！", text(view, R.id.tv_message));
        offline(false);
        view.findViewById(R.id.tv_message).performClick();
        processes();
    }

    @Test
    public void roughProcessingStepsNeedTheItemFirstAndRefuseMissingOrUnknownParts() {
        JjgView jjg = (JjgView) tile(jg(), "粗加工");
        // Before an item is scanned, every action button refuses with the same toast.
        for (int id : new int[]{R.id.btn_user, R.id.rl_decode, R.id.rl_process, R.id.btn_config})
            assertEquals("请先扫描需要加工的制品条码", toastOf(() -> jjg.findViewById(id).performClick()));
        jjg.findViewById(R.id.btnScan).performClick();
        camera("P1010");
        AppHost.await(() -> text(jjg, R.id.tv_message).contains("P1010"));
        // With the item scanned, confirm still refuses until a machine is scanned; an unknown
        // machine D-XX is refused and leaves tv_dcode empty.
        assertEquals("请扫描机台信息", toastOf(() -> jjg.findViewById(R.id.btn_config).performClick()));
        jjg.findViewById(R.id.rl_decode).performClick();
        assertEquals("设备不存在：D-XX", toastOf(() -> camera("D-XX")));
        assertEquals("", text(jjg, R.id.tv_dcode));
        scan("D-JT02");
        AppHost.await(() -> text(jjg, R.id.tv_dcode).equals("JT-02"));
        // With a machine but no process, confirm refuses again.
        assertEquals("请选择加工的工序", toastOf(() -> jjg.findViewById(R.id.btn_config).performClick()));

        jjg.findViewById(R.id.rl_process).performClick();
        ListView processes = processes();
        for (int i = 0; i < 2; i++)
            processes.getAdapter().getView(i, null, processes).findViewById(R.id.cb_process).performClick();
        processes.getRootView().findViewById(R.id.btn_other_function).performClick();
        assertEquals(jjg, AppHost.settle());
        assertEquals("粗车,粗铣", text(jjg, R.id.tv_process));

        jjg.findViewById(R.id.btn_user).performClick();
        // An unknown staff code 9999 is refused and leaves tv_user empty.
        assertEquals("工号9999不存在！", toastOf(() -> camera("9999")));
        assertEquals("", text(jjg, R.id.tv_user));
        scan("1002");
        // Waits on JjgView's muser2 field, read by reflection, until staff code 1002 has resolved
        // to uid 2.
        AppHost.await(() -> ReflectionHelpers.<User>getField(jjg, "muser2").getUid() == 2);
        assertEquals("开始加工操作", toastOf(() -> jjg.findViewById(R.id.btn_config).performClick()));
        JsonObject step = last(service.steps());
        // Rough processing records ProcessType 1, where 加工登记 recorded 0, and leaves P1010 at
        // Status 13.
        assertEquals("粗车,粗铣 2 JT-02 1", step.get("ProcessName").getAsString() + " " + step.get("UserId") + " "
                + step.get("DeviceCode").getAsString() + " " + step.get("ProcessType"));
        assertEquals(13, service.item("P1010").get("Status").getAsInt());
    }

    /**
     * Scanning D-JT01 opens JgxcView listing that machine's rows; picking GZ-1004 and scanning the
     * same code ends it, empties the list and gives the second recorded step an EndTime.
     */
    @Test
    public void completionClosesTheUsersRowOnTheScannedMachine() {
        tile(jg(), "完工登记");
        JgxcView jgxc = (JgxcView) machine(() -> camera("D-JT01"), JgxcView.class);
        ListView rows = rows(jgxc, 1);
        assertEquals("GZ-1004", ((Jgxc) rows.getItemAtPosition(0)).getRollCode());
        rows.performItemClick(null, 0, 0);
        assertEquals("GZ-1004加工结束！", toastOf(() -> camera("GZ-1004")));
        assertEquals(0, rows.getCount());
        assertTrue(service.steps().get(1).getAsJsonObject().has("EndTime"));
    }

    @Test
    public void completionListsOnlyTheUsersOpenRowsAndRefusesAnotherItem() throws Exception {
        // A request to the service's UpPInfo action first opens a row for P1010 on JT-02 under uid
        // 2, who is not the logged-in user.
        try (InputStream in = new URL("http://127.0.0.1:" + service.port()
                + "/zbgt/Api/ServiceHandler.ashx?Action=UpPInfo&barcode=P1010&dcode=JT-02&process=X&puid=2&type=1").openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"Ok\":true"));
        }
        Activity jg = jg();
        tile(jg, "粗加完工");
        assertEquals("设备不存在：D-XX", toastOf(() -> camera("D-XX")));
        JgxcView jgxc = (JgxcView) machine(() -> scan("D-JT02"), JgxcView.class);
        ListView rows = rows(jgxc, 1);
        // Only one row, GZ-1012, is listed for JT-02, so the row just added for uid 2 is not
        // shown.
        assertEquals(1, rows.getCount());
        assertEquals("GZ-1012", ((Jgxc) rows.getItemAtPosition(0)).getRollCode());
        rows.performItemClick(null, 0, 0);
        // Scanning a different code than the picked row's refuses, and the fifth recorded step
        // stays without an EndTime.
        assertEquals("制品条码不匹配！", toastOf(() -> camera("GZ-1004")));
        assertFalse(service.steps().get(4).getAsJsonObject().has("EndTime"));
    }

    /**
     * Scanning D-RL01 opens RclView; with a batch total of 2, one scan makes the counts 2 total, 1
     * processed, 1 left, and records a heat row with Type 2 on RL-01.
     */
    @Test
    public void heatTreatmentCountsTheScansOfABatch() {
        tile(jg(), "回火热处理");
        RclView rcl = (RclView) machine(() -> camera("D-RL01"), RclView.class);
        total("本批总数", "2");
        scan("P1002");
        AppHost.await(() -> text(rcl, R.id.tv_pded_num).equals("1"));
        assertEquals("2 1", text(rcl, R.id.tv_total_num) + " " + text(rcl, R.id.tv_unpd_num));
        JsonObject heat = last(service.heats());
        assertEquals("P1002 2 RL-01", heat.get("BarCode").getAsString() + " " + heat.get("Type") + " "
                + heat.get("DeviceCode").getAsString());
        assertEquals(4, service.item("P1002").get("Status").getAsInt());
    }

    @Test
    public void heatTreatmentAsksRefusesResumesAndRaisesTheTotal() {
        Activity jg = jg();
        RclView rcl = furnace(jg);
        total("本批总数", "3");
        // A scrapped item is refused outright; an item already heat-treated asks first and is
        // counted once 确定 is pressed.
        assertEquals("该在制品已报废，请转正后进行热处理！", toastOf(() -> scan("P1003")));
        confirm(() -> scan("P1011"), "该制品已热处理过，是否继续？");
        AppHost.await(() -> text(rcl, R.id.tv_pded_num).equals("1"));
        // The same item scanned twice in one batch is refused.
        assertEquals("该制品已在当前批次已热处理！", toastOf(() -> scan("P1011")));

        rcl.findViewById(R.id.tvRight).performClick();
        RclView again = furnace(jg);
        // tvRight closes the furnace screen; reopening asks whether to resume, and 取消 starts a new
        // batch whose total of 2 gives counts 2/0/2.
        answer("上次热处理尚未处理完毕是否继续?", AlertDialog.BUTTON_NEGATIVE);
        total("本批总数", "2");
        assertEquals("2/0/2", counts(again));
        // In the new batch P1011 asks again, this time because its previous heat treatment is
        // unfinished.
        confirm(() -> scan("P1011"), "该制品上次热处理未完工，是否继续？");
        AppHost.await(() -> text(again, R.id.tv_pded_num).equals("1"));

        again.findViewById(R.id.tvRight).performClick();
        RclView resumed = furnace(jg);
        // Answering 确定 resumes the unfinished batch with its counts 2/1/1.
        answer("上次热处理尚未处理完毕是否继续?", AlertDialog.BUTTON_POSITIVE);
        assertEquals("2/1/1", counts(resumed));
        resumed.findViewById(R.id.tv_total_num).performClick();
        // A total of 0 is refused; the counts then read 1/1/0, and a further scan is refused as
        // the batch is complete.
        assertEquals("处理总数需大于已处理数", toastOf(() -> total("本批总数", "0")));
        assertEquals("1/1/0", counts(resumed));
        assertEquals("本批已全部处理完毕了!", toastOf(() -> scan("P1002")));
    }

    @Test
    public void outOfFurnaceEndsThePickedHeatRow() {
        // The scan adds a row for GZ-1009; scanning it again is refused, and picking the row and
        // confirming ends it, empties the list and gives the first heat row an EndTime.
        RhclView rhcl = (RhclView) tile(jg(), "正火出炉");
        rhcl.findViewById(R.id.btnScan).performClick();
        camera("GZ-1009");
        ListView rows = rows(rhcl, 1);
        assertEquals("制品条码在当前批次已存在！", toastOf(() -> scan("GZ-1009")));
        rows.performItemClick(null, 0, 0);
        assertEquals("在制品已出炉！", toastOf(() -> answer("确定制品出炉？", AlertDialog.BUTTON_POSITIVE)));
        assertEquals(0, rows.getCount());
        assertTrue(service.heats().get(0).getAsJsonObject().has("EndTime"));
    }

    @Test
    public void temperingOutOfFurnaceListsOnlyOpenTemperingRows() {
        // Only one row, with id "3", is listed after scanning GZ-1011 on 回火出炉.
        RhclView rhcl = (RhclView) tile(jg(), "回火出炉");
        scan("GZ-1011");
        ListView rows = rows(rhcl, 1);
        assertEquals(1, rows.getCount());
        assertEquals("3", ((Jgxc) rows.getItemAtPosition(0)).getId());
    }

    // ---- helpers

    /** Logs in as 1001 (every menu) and opens 在制品加工 from MainView's grid. */
    private Activity jg() {
        return tile(login("1001"), "在制品加工");
    }

    /**
     * Opens 正火热处理 and scans furnace D-RL01; the heat tests call it again after tvRight to reopen
     * the screen.
     */
    private RclView furnace(Activity jg) {
        tile(jg, "正火热处理");
        return (RclView) machine(() -> camera("D-RL01"), RclView.class);
    }

    /** Scans a machine or furnace on jg.MainView; returns the screen that opens for it. */
    private static Activity machine(Runnable scan, Class<? extends Activity> screen) {
        scan.run();
        // The scan's screen opens later, so the wait polls until the top activity is of the
        // requested type.
        AppHost.await(() -> screen.isInstance(AppHost.top()));
        return AppHost.top();
    }

    /** Does the action, waits for the question it brings and answers 确定. */
    private static void confirm(Runnable action, String question) {
        // Remembers the current alert so the wait can tell the new one apart; without it an
        // earlier alert would end the wait at once.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        answer(question, AlertDialog.BUTTON_POSITIVE);
    }

    private static void answer(String question, int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Message and title are joined so the question may sit in either; String.valueOf keeps a
        // null message from throwing.
        String asked = String.valueOf(shadowOf(d).getMessage()) + shadowOf(d).getTitle();
        assertTrue(asked, asked.contains(question));
        d.getButton(button).performClick();
        // Settles after the press so the screen's reaction has finished before the test goes on.
        AppHost.settle();
    }

    /** ProcessView, once its processes have come. */
    private static ListView processes() {
        // The screen in front after settling must be ProcessView, and its list must hold at least
        // one process.
        Activity view = AppHost.settle();
        assertTrue(view instanceof ProcessView);
        return rows(view, 1);
    }

    /** The screen's list, once it holds at least this many rows. */
    private static ListView rows(Activity screen, int atLeast) {
        ListView list = screen.findViewById(R.id.lv_message);
        // Lists fill after their fetch returns, so this polls until the count reaches atLeast.
        AppHost.await(() -> list.getCount() >= atLeast);
        return list;
    }

    /** Does the action and returns the dialog it brings that holds this view. */
    private static Dialog dialogAfter(Runnable action, int id) {
        action.run();
        // Only a showing dialog that holds the given view ends the wait, so an earlier dialog or
        // one without that view is skipped.
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }
}
