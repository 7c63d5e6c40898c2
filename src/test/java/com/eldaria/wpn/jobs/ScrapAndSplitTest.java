/*
 * Tests 废品转正 on the main menu, which reinstates a scrapped item, and 制品分割 (FgView), which splits a
 * scanned item into a number of pieces of a typed size. Each test logs in, scans a code and checks
 * toasts, dialog texts and the service's item records; status reads an item's Status. The split
 * tests also check the camera permission gate in front of FgView's scan button.
 */
package com.eldaria.wpn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.eldaria.wpn.R;
import com.eldaria.wpn.start.AppHost;
import com.eldaria.wpn.zxinglite.WeChatCaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** 废品转正 on MainView; 制品分割 (FgView). */
public class ScrapAndSplitTest extends JobTest {
    private int status(String code) {
        return service.item(code).get("Status").getAsInt();
    }

    /**
     * Scanning scrapped P1003 opens a confirm dialog; confirming sets Status 7 and IsWaste false.
     */
    @Test
    public void scrappedItemIsReinstated() {
        open("废品转正");
        Dialog before = dialog();
        scan("P1003");
        Dialog item = awaitDialog(before);
        assertEquals("确定是否废品转正", dialogText(R.id.tv_alarm));
        assertTrue(dialogText(R.id.tv_scan_rsut).startsWith("编　　号：P1003"));
        assertEquals("废品转正成功！", toastOf(() -> item.findViewById(R.id.btn_config).performClick()));
        assertEquals(7, status("P1003"));
        assertFalse(service.item("P1003").get("IsWaste").getAsBoolean());
    }

    @Test
    public void itemNotStockedInNotScrappedOrUnknownIsRefused() {
        open("废品转正");
        // Refusals come in this order of checks: P1001 (Status 0) is not stocked in, P1002 (Status
        // 1) is not scrapped, X9 is unknown; no confirm dialog is shown and the statuses stay as
        // they were.
        assertEquals("该在制品尚未进行毛坯入库，不能进行废品转正操作！", toastOf(() -> scan("P1001")));
        assertEquals("该在制品并未报废！", toastOf(() -> scan("P1002")));
        assertEquals("无效条码，制品没有找到：X9", toastOf(() -> scan("X9")));
        assertNull(dialog().findViewById(R.id.btn_config));
        assertEquals(0, status("P1001"));
        assertEquals(1, status("P1002"));
    }

    @Test
    public void scannedItemIsSplitByCountAndSize() {
        Activity fg = open("制品分割");
        cameraScan(fg, R.id.btnScan, "P1010");
        awaitShown(fg, "编　　号：P1010");
        click(fg, R.id.rl_num);
        ((TextView) dialog().findViewById(R.id.edt_num)).setText("2");
        dialog().findViewById(R.id.btnConfig).performClick();
        assertEquals("2", text(fg, R.id.tv_num));
        type(fg, R.id.tv_long, "3000");
        type(fg, R.id.tv_width, "700");
        type(fg, R.id.tv_high, "700");
        assertEquals("分割操作成功！", toastOf(() -> click(fg, R.id.btn_config)));
        // Splitting P1010 into 2 pieces sets it to Status 12, creates P1010-1 at Status 0 and
        // P1010-2 with the size 3000*700*700, and clears tv_num.
        assertEquals(12, status("P1010"));
        assertEquals("3000*700*700", service.item("P1010-2").get("MpModel").getAsString());
        assertEquals(0, status("P1010-1"));
        assertEquals("", text(fg, R.id.tv_num));
    }

    /** From FgView's scan button: the camera screen opens only once the camera is allowed. */
    @Test
    public void cameraOpensOnlyWithThePermission() {
        Activity fg = open("制品分割");
        click(fg, R.id.btnScan);
        ShadowActivity.PermissionsRequest asked = shadowOf(fg).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // A denied result leaves FgView in front; the camera is then allowed before the granted
        // result is delivered, and the camera screen opens.
        fg.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertSame(fg, AppHost.settle());
        allowCamera();
        fg.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(AppHost.settle() instanceof WeChatCaptureActivity);
    }

    @Test
    public void missingCountOrSizeIsRefusedAndUnknownCodeShowsErr() {
        Activity fg = open("制品分割");
        assertEquals("无效条码，制品没有找到：X9", toastOf(() -> scan("X9")));
        assertEquals("无效条码，制品没有找到：X9", text(fg, R.id.tv_no));
        scan("P1010");
        awaitShown(fg, "编　　号：P1010");
        // A found item without a count is refused; an empty count in the dialog is refused and the
        // dialog stays open.
        assertEquals("请输入分割数目！", toastOf(() -> click(fg, R.id.btn_config)));

        click(fg, R.id.rl_num);
        Dialog num = dialog();
        assertEquals("请输入本次处理的数量", toastOf(() -> num.findViewById(R.id.btnConfig).performClick()));
        assertTrue(num.isShowing());
        ((TextView) num.findViewById(R.id.edt_num)).setText("2");
        num.findViewById(R.id.btnConfig).performClick();
        type(fg, R.id.tv_long, "3000");
        // With only the length typed the size is refused, P1010 keeps Status 1 and no P1010-1
        // exists.
        assertEquals("请输入分割规格！", toastOf(() -> click(fg, R.id.btn_config)));
        assertEquals(1, status("P1010"));
        assertNull(service.item("P1010-1"));
    }
}
