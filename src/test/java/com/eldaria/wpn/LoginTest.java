/*
 * Drives the login and main-menu screens end to end against the test service. It covers
 * work-number checks, the call-permission flow, badge scans by intent and by camera frame, the
 * main menu's tiles, search and exit, and password change. Tests start from StartApp.open or the
 * inherited login helper. AppHost settles and reads the top activity, and await is used wherever
 * the screen reacts to a network reply. The password test changes the service's stored password
 * and then sets it back, so later logins still use the original one.
 */
package com.eldaria.wpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.widget.GridView;
import android.widget.TextView;

import com.eldaria.wpn.db.DatabaseHelper;
import com.eldaria.wpn.db.MUserDao;
import com.eldaria.wpn.model.Icon;
import com.eldaria.wpn.model.MUser;
import com.eldaria.wpn.start.AppHost;
import com.eldaria.wpn.start.StartApp;
import com.eldaria.wpn.util.SharedStatic;
import com.eldaria.wpn.view.LoginView;
import com.eldaria.wpn.view.MainView;
import com.eldaria.wpn.view.MmxgView;
import com.eldaria.wpn.view.ProductFlowView;
import com.eldaria.wpn.view.WelcomeView;
import com.eldaria.wpn.zxinglite.WeChatCaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class LoginTest extends AppTest {
    /** empty and unknown work numbers are refused, the call link dials once allowed, a scanned badge logs in. */
    @Test
    public void logInRefusesBadNumbersDialsAndTakesAScan() {
        Activity login = StartApp.open();
        TextView workNo = login.findViewById(R.id.edt_username);
        // An empty number is refused at once, so the toast can be read without waiting.
        workNo.setText("");
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals("工号不能为空！", toast());
        workNo.setText("9999");
        login.findViewById(R.id.btn_submit).performClick();
        // An unknown number needs a round trip, so the test waits for the toast, then checks that
        // login stayed on top.
        AppHost.await(() -> "工号9999不存在！".equals(toast()));
        assertSame(login, AppHost.top());

        login.findViewById(R.id.call_me).performClick();
        AppHost.settle();
        // Before permission is granted, no ACTION_CALL intent is among those AppHost.outside
        // collected.
        assertTrue(AppHost.outside.stream().noneMatch(i -> Intent.ACTION_CALL.equals(i.getAction())));
        // Robolectric shows no system prompt, so the request is read back, granted, and its result
        // is delivered to the activity by hand.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        AppHost.settle();
        // The call is the latest intent collected once the grant has been handled.
        Intent call = AppHost.outside.get(AppHost.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:000-00000000", call.getDataString());

        // Work number 1002 maps to a user with fewer tiles than 1001, which the tile list below
        // checks.
        scan("1002");
        AppHost.await(() -> AppHost.top() instanceof MainView);
        assertEquals("李娜", text(AppHost.top(), R.id.tv_user_nick));
        // Both sides are sorted, so the grid's own order does not matter.
        assertEquals(sorted("制品质检", "加工查询", "毛坯成品查询", "制品终检"), tiles(AppHost.top()));
    }

    /** Through LoginView: the scan button opens the camera, a CODE_128 frame is decoded and logs in. */
    @Test
    public void cameraScanLogsIn() throws Exception {
        // Camera permission comes first so the capture screen can open the camera.
        allowCamera();
        Activity login = StartApp.open();
        login.findViewById(R.id.but_name).performClick();
        Activity capture = AppHost.settle();
        assertTrue(capture instanceof WeChatCaptureActivity);
        camera("1001");
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The decoded code is returned to the caller under the extra barocode.
        assertEquals("1001", shadowOf(capture).getResultIntent().getStringExtra("barocode"));
        AppHost.await(() -> AppHost.top() instanceof MainView);
        assertEquals("张伟", text(AppHost.top(), R.id.tv_user_nick));
    }

    /** the user's tiles and name, the search text, and exit that clears the staff table. */
    @Test
    public void mainMenuShowsTheUsersTilesSearchesAndExits() throws Exception {
        MainView main = login("1001");
        assertEquals("张伟", text(main, R.id.tv_user_nick));
        assertEquals(sorted("仓库转移", "制品质检", "废品转正", "制品分割", "加工查询", "毛坯成品查询", "制品查询", "制品终检",
                "成品发货", "在制品加工"), tiles(main));

        main.findViewById(R.id.findsearch_text).performClick();
        Activity search = AppHost.settle();
        assertTrue(search instanceof ProductFlowView);
        search.finish();
        // Finishing the search screen must return to the same MainView instance.
        assertSame(main, AppHost.settle());

        // A staff row is stored first so that the exit step can be seen clearing the table.
        MUserDao staff = new MUserDao(new DatabaseHelper(main));
        MUser worker = new MUser();
        worker.setUserId(7);
        staff.createUpdate(worker);
        main.findViewById(R.id.img_user_head).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出系统?", shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, staff.countOf());
        // peek reads the intent without consuming it, unlike getNextStartedActivity.
        assertEquals(WelcomeView.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        SharedStatic.user = null; // the killed process took its statics with it
        assertTrue(AppHost.settle() instanceof LoginView);
    }

    /** MmxgView's checks, a wrong old password gets the service's Err, the new one then works. */
    @Test
    public void passwordChangeChecksFieldsAndTheOldPassword() {
        MainView main = login("1001");
        main.findViewById(R.id.img_mmxg).performClick();
        MmxgView pwd = (MmxgView) AppHost.settle();
        // Each row holds old password, new password, confirmation and the expected toast, in the
        // order the screen checks the fields.
        String[][] refused = {{"", "a", "a", "旧密码不能为空"}, {"123456", "", "a", "密码不能为空"},
                {"123456", "a", "", "密码确认不能为空"}, {"123456", "a", "b", "密码与密码确认不一致"}};
        for (String[] c : refused) {
            save(pwd, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
        }
        save(pwd, "123456", "abc", "abc");
        // Success finishes the screen only after the reply, so the test waits on isFinishing
        // before reading the toast.
        AppHost.await(pwd::isFinishing);
        assertEquals("密码修改成功！", toast());
        assertSame(main, AppHost.settle());

        main.findViewById(R.id.img_mmxg).performClick();
        MmxgView again = (MmxgView) AppHost.settle();
        // 123456 is no longer the password, so the service refuses the change.
        save(again, "123456", "x", "x");
        AppHost.await(() -> "原密码错误！".equals(toast()));
        // The original password is set back so that other tests can still log in.
        save(again, "abc", "123456", "123456");
        AppHost.await(again::isFinishing);
    }

    /**
     * Fills the three password fields, then presses butSet.
     */
    private static void save(Activity pwd, String old, String pw, String confirm) {
        ((TextView) pwd.findViewById(R.id.txtOldPwd)).setText(old);
        ((TextView) pwd.findViewById(R.id.txtPwd)).setText(pw);
        ((TextView) pwd.findViewById(R.id.txtPwdconfig)).setText(confirm);
        pwd.findViewById(R.id.butSet).performClick();
    }

    /**
     * Reads tile names from the grid's adapter rather than its child views, so items not laid out
     * still count. The result is sorted.
     */
    private static List<String> tiles(Activity main) {
        GridView grid = main.findViewById(R.id.grid_photo);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.add(((Icon) grid.getAdapter().getItem(i)).getiName());
        Collections.sort(names);
        return names;
    }

    /**
     * Returns a sorted copy so it can be compared with tiles().
     */
    private static List<String> sorted(String... names) {
        List<String> list = new ArrayList<>(Arrays.asList(names));
        Collections.sort(list);
        return list;
    }
}
