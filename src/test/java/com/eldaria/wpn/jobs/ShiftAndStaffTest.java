/*
 * Drives the shift screen (NowJjgView) and the staff picker (UsersView) under Robolectric, then
 * checks what the app shows and what it sent to `service`. The shift tests first scan an item and
 * wait for it to show. They then confirm or cancel the start or end prompt and read the new rows
 * back from `service.regists()`. Their counts start from the one registration already present, as
 * the cancel case asserts. The staff tests write five users into the local database, open
 * UsersView for a result, and check its initial grouping, search filter, and the MUser returned by
 * a tap or a scan.
 */
package com.eldaria.wpn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaria.wpn.R;
import com.eldaria.wpn.db.DatabaseHelper;
import com.eldaria.wpn.db.MUserDao;
import com.eldaria.wpn.model.MUser;
import com.eldaria.wpn.start.AppHost;
import com.eldaria.wpn.view.UsersView;
import com.eldaria.wpn.view.jg.NowJjgView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** NowJjgView; UsersView. */
public class ShiftAndStaffTest extends JobTest {
    /**
     * Clicks the button, asserts that the dialog it raised carries the expected title, then
     * presses the given dialog button. Both `alert()` calls must see that same newest dialog.
     */
    private void answer(Activity now, int button, String question, int which) {
        click(now, button);
        assertEquals(question, title(alert()));
        press(alert(), which);
    }

    @Test
    public void scannedItemsShiftStartAndEndAreRecordedForTheRoom() {
        Activity now = start(NowJjgView.class, "name", "二车间");
        scan("P1001");
        // The summary must be on screen before a shift button is used, so the scanned item is the
        // current one.
        awaitShown(now, "概述:φ800×2500 工作辊\n当前工序: \n");
        answer(now, R.id.rl_decode, "是否上班？", AlertDialog.BUTTON_POSITIVE);
        // Confirming the start adds one registration, taking the count from 1 to 2. The count is
        // polled because it is not yet there when `press` returns.
        AppHost.await(() -> service.regists().size() == 2);
        assertEquals("P1001", last(service.regists()).get("BarCode").getAsString());
        // The room comes from the "name" extra given to `start`, not from the scan.
        assertEquals("二车间", last(service.regists()).get("RoomName").getAsString());
        answer(now, R.id.rl_user, "是否下班？", AlertDialog.BUTTON_POSITIVE);
        AppHost.await(() -> service.regists().size() == 3);
        assertEquals("二车间", last(service.regists()).get("RoomName").getAsString());
    }

    @Test
    public void shiftNeedsAScannedItemUnknownCodeKeepsItAndCancelRecordsNothing() {
        Activity now = start(NowJjgView.class, "name", "一车间");
        // With nothing scanned, confirming the end only raises this toast and records nothing.
        assertEquals("请扫描在制品", toastOf(() -> answer(now, R.id.rl_user, "是否下班？", AlertDialog.BUTTON_POSITIVE)));
        scan("P1004");
        awaitShown(now, "当前工序:精车\n上道工序:粗车");
        // The unknown code is refused and leaves P1004 as the current item, as the barcode checked
        // at the end shows.
        assertEquals("无效条码，制品没有找到：X9", toastOf(() -> scan("X9")));
        answer(now, R.id.rl_user, "是否下班？", AlertDialog.BUTTON_NEGATIVE);
        // The cancelled prompt sent nothing, so only the earlier registration remains.
        assertEquals(1, service.regists().size());
        answer(now, R.id.rl_decode, "是否上班？", AlertDialog.BUTTON_POSITIVE);
        AppHost.await(() -> service.regists().size() == 2);
        assertEquals("P1004", last(service.regists()).get("BarCode").getAsString());
    }

    /** Seeds the local staff table and opens UsersView as JjgView's doEnterUser does. */
    private Activity staff() throws Exception {
        // A logged-in main activity is needed to start UsersView for a result.
        Activity main = login("1001");
        MUserDao dao = new MUserDao(new DatabaseHelper(RuntimeEnvironment.getApplication()));
        String[][] rows = {{"张伟", "1001"}, {"李娜", "1002"}, {"王芳", "1003"}, {"安然", "1004"}, {"刘洋", "1005"}};
        for (String[] row : rows) {
            MUser user = new MUser();
            user.setName(row[0]);
            user.setDCode(row[1]);
            // The code doubles as the user id, so "1003" gives id 1003.
            user.setUserId(Integer.parseInt(row[1]));
            dao.createUpdate(user);
        }
        // `picked()` later reads the result from the UsersView shadow, so the request code 16 is
        // never checked.
        main.startActivityForResult(new Intent(main, UsersView.class), 16);
        return AppHost.settle();
    }

    /**
     * A pick must finish the activity with RESULT_OK and carry the chosen MUser as the
     * Serializable extra "user". Otherwise these assertions fail.
     */
    private static MUser picked(Activity users) {
        assertTrue(users.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(users).getResultCode());
        return (MUser) shadowOf(users).getResultIntent().getSerializableExtra("user");
    }

    /** The listed names, each initial shown where its group starts. */
    private static String listed(Activity users) {
        ListView list = users.findViewById(R.id.lv_message);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Builds each row through the adapter instead of reading on-screen children, so rows
            // that are not laid out are still counted.
            TextView alpha = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_alpha);
            // Only the first row of a group shows its initial. So 李娜 and 刘洋 together read "L:李娜 刘洋
            // ".
            if (alpha.getVisibility() == View.VISIBLE) out.append(alpha.getText()).append(':');
            out.append(((MUser) list.getAdapter().getItem(i)).getName()).append(' ');
        }
        return out.toString();
    }

    @Test
    public void staffListedByInitialFilteredBySearchAndTapReturnsTheUser() throws Exception {
        Activity users = staff();
        assertEquals("A:安然 L:李娜 刘洋 W:王芳 Z:张伟 ", listed(users));
        type(users, R.id.findsearch_text, "李");
        assertEquals("L:李娜 ", listed(users));
        // Settling lays out the filtered list, so `getChildAt(0)` is the row for 李娜.
        AppHost.settle();
        ListView list = users.findViewById(R.id.lv_message);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("李娜", picked(users).getName());
    }

    @Test
    public void clearedSearchListsAllAndScannedCodeReturnsItsUser() throws Exception {
        Activity users = staff();
        type(users, R.id.findsearch_text, "王");
        type(users, R.id.findsearch_text, "");
        assertEquals("A:安然 L:李娜 刘洋 W:王芳 Z:张伟 ", listed(users));
        // The unknown code only raises a toast and keeps the picker open for the next scan.
        assertEquals("未找到该职员或条码错误！", toastOf(() -> scan("9999")));
        // 1003 is the DCode written for 王芳.
        scan("1003");
        assertEquals("王芳", picked(users).getName());
    }
}
