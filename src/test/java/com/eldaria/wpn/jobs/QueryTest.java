/*
 * Tests the query jobs: 加工查询 shows an item's summary and its steps for a typed or scanned key.
 * 毛坯成品查询 swaps which view shows a result or an error. 制品查询 and BoradCascadeSqlView both run
 * keyShowsTableScanShowsProduct, where a typed key lists a table and a scanned item opens a
 * details dialog. Keys are typed and searched through search, or scanned.
 */
package com.eldaria.wpn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldaria.wpn.R;
import com.eldaria.wpn.start.AppHost;
import com.eldaria.wpn.view.BoradCascadeSqlView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Jobs 9 加工查询, 10 毛坯成品查询, 14 制品查询 (SqlView), 16 BoradCascadeSqlView. */
public class QueryTest extends JobTest {
    /** ProductFlowView's steps as shown, top first: each step's text and its second line. */
    private static List<String> steps(Activity flow) {
        ViewGroup view = flow.findViewById(R.id.stepView);
        List<String> steps = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            // Each child of stepView is a step row whose second child holds two texts; they are
            // joined with "|", so an empty second line leaves a trailing "|".
            ViewGroup texts = (ViewGroup) ((ViewGroup) view.getChildAt(i)).getChildAt(1);
            steps.add(((TextView) texts.getChildAt(0)).getText() + "|" + ((TextView) texts.getChildAt(1)).getText());
        }
        return steps;
    }

    private static void search(Activity screen, String key) {
        type(screen, R.id.findsearch_text, key);
        click(screen, R.id.findsearch_button);
    }

    @Test
    public void typedOrScannedKeyShowsSummaryAndStepsNewestFirst() {
        Activity flow = open("加工查询");
        search(flow, "P1004");
        awaitShown(flow, "编　　号：P1004");
        List<String> steps = steps(flow);
        assertEquals(2, steps.size());
        // Steps are listed newest first: 精车, started 2024-03-02 08:00:00, comes before 粗车.
        assertTrue(steps.get(0).startsWith("工　　序：精车\n开始时间：2024-03-02 08:00:00"));
        assertTrue(steps.get(1).startsWith("工　　序：粗车"));
        assertTrue(steps.get(1).endsWith("质检人员：李娜\n质检结果：合格|"));

        scan("P1005");
        awaitShown(flow, "编　　号：P1005");
        // A scanned code is also written into the search box.
        assertEquals("P1005", text(flow, R.id.findsearch_text));
        steps = steps(flow);
        assertTrue(steps.get(0).startsWith("工　　序：精车"));
        assertTrue(steps.get(1).endsWith("质检结果：不合格|不合格原因：外圆:尺寸超差"));
    }

    @Test
    public void emptyKeyUnknownKeyAndItemWithoutSteps() {
        Activity flow = open("加工查询");
        // The button reads 取消 before a search, a key of only spaces is refused as empty, and an
        // unknown key leaves the single placeholder step 请扫描！.
        assertEquals("取消", text(flow, R.id.findsearch_button));
        assertEquals("制品编号不能为空！", toastOf(() -> search(flow, "  ")));
        assertEquals("无效条码，制品没有找到：X9", toastOf(() -> search(flow, "X9")));
        assertEquals("[请扫描！|]", steps(flow).toString());
        search(flow, "P1001");
        awaitShown(flow, "编　　号：P1001");
        // A found item with no steps shows the placeholder 暂无信息！.
        assertEquals("[暂无信息！|]", steps(flow).toString());
    }

    @Test
    public void roughProductQueryShowsDetailsOrTheErrInPlace() {
        Activity rough = open("毛坯成品查询");
        scan("X9");
        awaitShown(rough, "无效条码，制品没有找到：X9");
        // An error hides tv_scan; a found item hides rl_msg, and a later error hides tv_scan_rsut
        // again.
        assertEquals(View.GONE, rough.findViewById(R.id.tv_scan).getVisibility());
        scan("P1001");
        awaitShown(rough, "编　　号：P1001\n\n客户名称：鞍钢股份\n订单编号：DD2024-001");
        assertEquals(View.GONE, rough.findViewById(R.id.rl_msg).getVisibility());
        scan("X9");
        awaitShown(rough, "无效条码，制品没有找到：X9");
        assertEquals(View.GONE, rough.findViewById(R.id.tv_scan_rsut).getVisibility());
    }

    private void keyShowsTableScanShowsProduct(Activity screen) {
        search(screen, "φ630");
        // A key lists matching rows under the column headings, e.g. GZ-1008 at 毛坯出账 and GZ-1012 at
        // 粗加工 on JT-02.
        awaitShown(screen, "辊身编号\n概况\n当前状态\n机台编号\n当前工序\n上一级工序\nGZ-1008\nφ630×1950 中间辊\n毛坯出账");
        assertTrue(AppHost.describe(screen).contains("GZ-1012\nφ630×1950 中间辊\n粗加工\nJT-02\n粗铣"));
        assertEquals("无效条码，制品没有找到：X9", toastOf(() -> scan("X9")));
        Dialog before = dialog();
        scan("P1004");
        // Scanning a found item opens a details dialog; awaitDialog skips the earlier dialog and
        // any progress dialog.
        awaitDialog(before);
        assertEquals("金加工", dialogText(R.id.tv_info));
        assertTrue(dialogText(R.id.tv_scan_rsut).startsWith("辊身编号:GZ-1004\n规　　格:φ1000×2900"));
    }

    @Test
    public void productQueryKeyShowsTableScanShowsProduct() {
        keyShowsTableScanShowsProduct(open("制品查询"));
    }

    @Test
    public void cascadeQueryKeyShowsTableScanShowsProduct() {
        keyShowsTableScanShowsProduct(start(BoradCascadeSqlView.class));
    }
}
