/*
 * Tests the quality-check and final-check jobs and the separate ZZjView screen. The checks on 制品质检
 * and 制品终检 pick items on ProjectView's two tabs, scan an item and tick reasons on the screen's
 * list. They then submit a pass or fail and read the service's step fields, item Status and
 * QcRecordCount. ZZjView is started directly with an intent and submits a pass or fail for a
 * scanned item.
 */
package com.eldaria.wpn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaria.wpn.R;
import com.eldaria.wpn.start.AppHost;
import com.eldaria.wpn.view.ProjectView;
import com.eldaria.wpn.view.ZZjView;
import com.google.gson.JsonObject;

import org.junit.Test;

/** 制品质检 / 制品终检 (ZjView with ProjectView); ZZjView. */
public class CheckTest extends JobTest {
    /** Row i of a list as laid out on screen. */
    private static View row(Activity screen, int list, int i) {
        // Settles first so the list is laid out; getChildAt counts on-screen children from the
        // first visible row, not adapter positions.
        AppHost.settle();
        return ((ListView) screen.findViewById(list)).getChildAt(i);
    }

    /** Opens ProjectView from ZjView and picks the first items of each tab: this many of the 3, then of the 2. */
    private static ProjectView pickFirstOfEachTab(Activity zj, int first, int second) {
        click(zj, R.id.rl_project);
        ProjectView project = (ProjectView) AppHost.top();
        // The first tab must show its 3 items and the id_tab_xc tab its 2 before rows are clicked;
        // each click picks that row.
        AppHost.await(() -> ((ListView) project.findViewById(R.id.lv_message)).getCount() == 3);
        for (int i = 0; i < first; i++) row(project, R.id.lv_message, i).performClick();
        click(project, R.id.id_tab_xc);
        AppHost.await(() -> ((ListView) project.findViewById(R.id.lv_message)).getCount() == 2);
        for (int i = 0; i < second; i++) row(project, R.id.lv_message, i).performClick();
        return project;
    }

    private static ProjectView pickFirstOfEachTab(Activity zj) {
        // Picks one item from each tab, so the screen's list then holds 2 items.
        return pickFirstOfEachTab(zj, 1, 1);
    }

    /** Ticks the first reason of the item at this list position, which must be on screen. */
    private static void tickFirstReason(Activity zj, int item) {
        ListView list = zj.findViewById(R.id.lv_message);
        AppHost.settle();
        // The child index is the position minus the first visible position; e.g. item 4 with
        // position 2 first on screen is child 2.
        list.performItemClick(list.getChildAt(item - list.getFirstVisiblePosition()), item, item);
        AlertDialog reasons = alert();
        // Picks the first reason in the dialog and confirms it with the positive button.
        shadowOf(reasons).clickOnItem(0);
        press(reasons, AlertDialog.BUTTON_POSITIVE);
    }

    private static String cause(Activity zj) {
        return ((TextView) row(zj, R.id.lv_message, 0).findViewById(R.id.itemCause)).getText().toString();
    }

    private static JsonObject step(int id) {
        // Step ids count from 1 while the service's list counts from 0, so step(2) is element 1.
        return service.steps().get(id - 1).getAsJsonObject();
    }

    @Test
    public void qualityCheckRecordsAFailWithTickedReasons() {
        Activity zj = open("制品质检");
        click(pickFirstOfEachTab(zj), R.id.btn_other_function);
        assertEquals(2, ((ListView) zj.findViewById(R.id.lv_message)).getCount());
        scan("P1004");
        awaitShown(zj, "编　　号：P1004");
        // The scanned item's summary ends with its current step, 精车, started 2024-03-02 08:00:00,
        // with check time and checker still empty.
        assertTrue(text(zj, R.id.tv_scan_rsut).endsWith("工　　序：精车\n开始时间：2024-03-02 08:00:00\n质检时间：\n质检人员：\n"));
        tickFirstReason(zj, 0);
        assertEquals("尺寸超差", cause(zj));
        assertEquals("质检结果提交成功！", toastOf(() -> click(zj, R.id.btn_unagree)));
        assertEquals(0, step(2).get("IsQualified").getAsInt());
        // A fail records IsQualified 0 and FailedReason as item:reason, and sets P1004 to Status
        // 6; the row's cause is cleared afterwards.
        assertEquals("外圆:尺寸超差", step(2).get("FailedReason").getAsString());
        assertEquals(6, service.item("P1004").get("Status").getAsInt());
        assertEquals("", cause(zj));

        scan("P1001");
        awaitShown(zj, "编　　号：P1001");
        assertEquals("质检结果提交成功！", toastOf(() -> click(zj, R.id.btn_agree)));
        assertEquals(1, service.item("P1001").get("QcRecordCount").getAsInt());
        // P1004's count goes from 1 to 2 with this fail, and P1001's pass gives it its first
        // record.
        assertEquals(2, service.item("P1004").get("QcRecordCount").getAsInt());
    }

    @Test
    public void checkItemsAreFetchedAgainAfterAFailedFetch() {
        Activity zj = open("制品质检");
        // With the service offline, ProjectView shows the retry message; tapping it once online
        // must load the 3 items.
        offline(true);
        click(zj, R.id.rl_project);
        Activity project = AppHost.top();
        assertEquals("网络连接失败，点击重试！", text(project, R.id.tv_message));
        offline(false);
        click(project, R.id.tv_message);
        AppHost.await(() -> ((ListView) project.findViewById(R.id.lv_message)).getCount() == 3);
    }

    @Test
    public void reasonsOfItemsScrolledOutOfViewAreSubmitted() {
        Activity zj = open("制品质检");
        // Picks all 3 and 2 items, giving 5 rows; the fifth must be scrolled into view to tick it.
        click(pickFirstOfEachTab(zj, 3, 2), R.id.btn_other_function);
        scan("P1004");
        awaitShown(zj, "编　　号：P1004");
        ListView list = zj.findViewById(R.id.lv_message);
        list.setSelection(4);
        tickFirstReason(zj, 4);
        list.setSelection(0);
        AppHost.settle();
        // Scrolled back so the fifth row is off screen; its reason must still be submitted, so
        // FailedReason starts with 粗糙度:.
        assertTrue(list.getLastVisiblePosition() < 4);
        assertEquals("质检结果提交成功！", toastOf(() -> click(zj, R.id.btn_unagree)));
        assertTrue(step(2).get("FailedReason").getAsString().startsWith("粗糙度:"));
    }

    @Test
    public void finalCheckAsksForAnAlreadyCheckedStepThenRecordsAPass() {
        Activity zj = open("制品终检");
        click(pickFirstOfEachTab(zj), R.id.btn_other_function);
        AlertDialog before = alert();
        scan("P1005");
        AppHost.await(() -> alert() != before);
        // P1005's current step is already checked, so scanning asks first; accepting shows the
        // result 合格.
        assertTrue(shadowOf(alert()).getMessage().toString().startsWith("当前工序已经质检，是否继续？\n\n当前制品：GZ-1005\n当前工序：精车"));
        press(alert(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(text(zj, R.id.tv_scan_rsut).endsWith("质检结果：合格"));
        assertEquals("终检结果提交成功！", toastOf(() -> click(zj, R.id.btn_agree)));
        assertEquals(1, step(4).get("IsQualified").getAsInt());
        // The pass is stored on step 4 under the logged-in checker's name and sets P1005 to Status
        // 8.
        assertEquals("张伟", step(4).get("QcUserName").getAsString());
        assertEquals(8, service.item("P1005").get("Status").getAsInt());
    }

    @Test
    public void submitNeedsPickedItemsAndAScannedItem() {
        Activity zj = open("制品质检");
        assertEquals("请选择质检项目", toastOf(() -> click(zj, R.id.btn_agree)));
        click(zj, R.id.rl_project);
        Activity project = AppHost.top();
        AppHost.await(() -> ((ListView) project.findViewById(R.id.lv_message)).getCount() == 3);
        // ProjectView refuses to return with nothing picked.
        assertEquals("请选择质检项目！", toastOf(() -> click(project, R.id.btn_other_function)));
        row(project, R.id.lv_message, 1).performClick();
        click(project, R.id.id_tab_xc);
        AppHost.await(() -> ((ListView) project.findViewById(R.id.lv_message)).getCount() == 2);
        click(project, R.id.id_tab_sc);
        AppHost.await(() -> ((ListView) project.findViewById(R.id.lv_message)).getCount() == 3);
        // Row 1 is picked, the tabs are switched away and back, then rows 1 and 2 are tapped; only
        // one item ends up on the screen, so the first pick survived the switch and the second tap
        // on row 1 cleared it.
        row(project, R.id.lv_message, 1).performClick();
        row(project, R.id.lv_message, 2).performClick();
        click(project, R.id.btn_other_function);
        assertEquals(1, ((ListView) zj.findViewById(R.id.lv_message)).getCount());
        assertEquals("请扫描在制品", toastOf(() -> click(zj, R.id.btn_agree)));
        // Tapping an item with no scanned item gives its name with 未检测到原因！.
        assertEquals("外观:未检测到原因！", toastOf(() -> {
            ListView list = zj.findViewById(R.id.lv_message);
            list.performItemClick(row(zj, R.id.lv_message, 0), 0, 0);
        }));
        assertEquals("无效条码，制品没有找到：X9", toastOf(() -> scan("X9")));
        // An unknown code is shown in tv_no and submit is still refused; P1004's QcRecordCount
        // stays at 1.
        assertEquals("无效条码，制品没有找到：X9", text(zj, R.id.tv_no));
        assertEquals("请扫描在制品", toastOf(() -> click(zj, R.id.btn_unagree)));
        assertEquals(1, service.item("P1004").get("QcRecordCount").getAsInt());
    }

    @Test
    public void finalCheckScreenRecordsPassAndFail() {
        Activity zzj = start(ZZjView.class);
        scan("P1004");
        awaitShown(zzj, "辊身编号:GZ-1004");
        assertEquals("金加工", text(zzj, R.id.tv_info));
        assertEquals("终检结果提交成功！", toastOf(() -> click(zzj, R.id.btn_agree)));
        // A pass sets P1004 to Status 8; a fail on P1005 sets IsQualified false, raises
        // QcRecordCount to 3 and sets Status 6.
        assertEquals(8, service.item("P1004").get("Status").getAsInt());
        scan("P1005");
        awaitShown(zzj, "辊身编号:GZ-1005");
        assertEquals("终检结果提交成功！", toastOf(() -> click(zzj, R.id.btn_unagree)));
        JsonObject p1005 = service.item("P1005");
        assertFalse(p1005.get("IsQualified").getAsBoolean());
        assertEquals(3, p1005.get("QcRecordCount").getAsInt());
        assertEquals(6, p1005.get("Status").getAsInt());
    }

    @Test
    public void finalCheckScreenRefusesSubmitWithoutAFoundItem() {
        Activity zzj = start(ZZjView.class);
        assertEquals("请扫描在制品", toastOf(() -> click(zzj, R.id.btn_agree)));
        scan("X9");
        awaitShown(zzj, "无效条码，制品没有找到：X9");
        // Submit is refused both before any scan and after a scan of an unknown code.
        assertEquals("请扫描在制品", toastOf(() -> click(zzj, R.id.btn_agree)));
    }
}
