/*
 * Exercises the app's small helpers in a Robolectric environment: the JSON HTTP client against the
 * test service, the push dialog and its wake lock, the notification and the date and time pickers,
 * and the local tables with their DAOs. Each test drives the real helper and then reads back what
 * Robolectric's shadows recorded, such as dialogs, started activities, notifications and wake
 * locks. The push-dialog test sets the static SharedStatic.isInMain before each use, because that
 * value outlives a single test.
 */
package com.eldaria.wpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.eldaria.wpn.db.DatabaseHelper;
import com.eldaria.wpn.db.MProcessDao;
import com.eldaria.wpn.db.MUserDao;
import com.eldaria.wpn.db.MobaDao;
import com.eldaria.wpn.db.QcODao;
import com.eldaria.wpn.db.QcPDao;
import com.eldaria.wpn.model.MProcess;
import com.eldaria.wpn.model.MUser;
import com.eldaria.wpn.model.Mob_AuthMenuList;
import com.eldaria.wpn.model.QcO;
import com.eldaria.wpn.model.QcP;
import com.eldaria.wpn.util.ApiHttpClient;
import com.eldaria.wpn.util.NotificaManager;
import com.eldaria.wpn.util.SharedStatic;
import com.eldaria.wpn.util.TimeDialog;
import com.eldaria.wpn.view.MainView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

public class HelpersTest extends AppTest {
    /** a JSON body is posted and the reply returned; status 1 for a non-200 reply, 3 for an I/O error. */
    @Test
    public void apiClientPostsJsonAndFlagsFailures() throws Exception {
        // This is the service root. Appending a handler name gives each endpoint, so the live
        // handler and the Missing one below share this prefix.
        String api = "http://127.0.0.1:" + service.port() + "/zbgt/Api/";
        ApiHttpClient client = new ApiHttpClient(api + "ServiceHandler.ashx");
        // The reply body carries the service's refusal for an unknown request, yet status 0 shows
        // that the HTTP exchange itself succeeded.
        assertTrue(client.post("{\"aa\":\"123\"}").contains("不支持的请求"));
        assertEquals(0, client.getStatus());
        // main prints to System.out. Stdout is swapped for a capture and restored in finally, so a
        // failing main does not leave later output going into the buffer.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // UTF-8 is named both here and when reading back, so the Chinese reply compares equal
        // whatever the platform's default charset.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            ApiHttpClient.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        assertTrue(printed.toString("UTF-8").contains("不支持的请求"));

        ApiHttpClient missing = new ApiHttpClient(api + "Missing.ashx");
        // A 404 still returns its body rather than null, and the status becomes 1.
        assertTrue(missing.post("{}").contains("404"));
        assertEquals(1, missing.getStatus());
        int closed;
        // Binding port 0 picks a free port. Closing the socket leaves nothing listening there, so
        // the connection is refused, giving a null reply and status 3.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        ApiHttpClient down = new ApiHttpClient("http://127.0.0.1:" + closed + "/");
        assertNull(down.post("{}"));
        assertEquals(3, down.getStatus());
    }

    /** the push dialog shows nick and message, keeps the screen on until tapped and opens MainView unless it is showing. */
    @Test
    public void pushDialogOpensMainViewWhenItIsNotShowing() {
        Application app = RuntimeEnvironment.getApplication();
        SharedStatic.isInMain = false;
        new ShowSmDialog(app).showDialog("张伟", "新任务");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("张伟", ((TextView) dialog.findViewById(R.id.tv_nick)).getText().toString());
        assertEquals("新任务", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // The wake lock is held while the dialog shows. It is released only after the main looper
        // runs the queued work, hence idle() before the second wake-lock check.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        dialog.findViewById(R.id.ll_task).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // getNextStartedActivity consumes the intent, so the null check below sees only what the
        // second dialog starts.
        assertEquals(MainView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With isInMain true, the same tap must start nothing.
        SharedStatic.isInMain = true;
        new ShowSmDialog(app).showDialog("张伟", "再一条");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_task).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** NotificaManager posts its notification; TimeDialog hands on the picked date and time. */
    @Test
    public void notificationAndDateTimePickers() {
        Application app = RuntimeEnvironment.getApplication();
        // 5 is the notification id, used again below to look the notification up.
        NotificaManager.getInstance(app).showNotification(R.drawable.zb_icon_main,
                new Intent(app, MainView.class), "轧辊", "有新任务", 5);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(5);
        assertEquals("轧辊", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("有新任务", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        List<String> picked = new ArrayList<>();
        // TimeDialog needs a real Activity, so one is built and taken through setup.
        TimeDialog time = TimeDialog.getInstance(Robolectric.buildActivity(Activity.class).setup().get(),
                new TimeDialog.TmCallBack() {
                    public void updateDisplayDate(String s) {
                        picked.add(s);
                    }

                    public void updateDisplayTime(String s) {
                        picked.add(s);
                    }
                });
        time.onCreateDialog(TimeDialog.DATE_DIALOG_ID);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2024, 0, 5) is January 5 and is expected as
        // 2024-01-05.
        date.updateDate(2024, 0, 5);
        date.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling runs the button's queued callback before the next dialog opens.
        shadowOf(Looper.getMainLooper()).idle();
        time.onCreateDialog(TimeDialog.TIME_DIALOG_ID);
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 9 and minute 5 come back unpadded with fixed seconds, as 9:5:00.
        clock.updateTime(9, 5);
        clock.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list order shows the date callback fired before the time callback.
        assertEquals(List.of("2024-01-05", "9:5:00"), picked);
    }

    /** DatabaseHelper makes its six tables; each DAO's createUpdate keeps one row per key. */
    @Test
    public void localTablesKeepOneRowPerKey() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> tables = new ArrayList<>();
        // Only names starting with Tab are kept, which drops SQLite's own tables. ORDER BY uses
        // binary order, so TabMProcess sorts before TabMoba because uppercase P comes before
        // lowercase o.
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'Tab%' ORDER BY name", null)) {
            while (c.moveToNext())
                tables.add(c.getString(0));
        }
        assertEquals(List.of("TabDUser", "TabHeat", "TabMProcess", "TabMoba", "TabQcO", "TabQcP"), tables);

        MUserDao users = new MUserDao(db);
        MUser user = new MUser();
        user.setUserId(7);
        // The same user id is saved twice, so a second row would mean createUpdate inserted
        // instead of updating.
        users.createUpdate(user);
        users.createUpdate(user);
        assertEquals(1, users.countOf());
        MobaDao menus = new MobaDao(db);
        // Menu ids 3, 6, 3 under one role: the repeated 3 updates its row, which leaves 2 rows.
        for (int id : new int[] {3, 6, 3}) {
            Mob_AuthMenuList menu = new Mob_AuthMenuList();
            menu.setRoleId(2);
            menu.setMenuId(id);
            menus.createUpdate(menu);
        }
        assertEquals(2, menus.countOf());
        QcODao qcos = new QcODao(db);
        QcPDao qcps = new QcPDao(db);
        MProcessDao processes = new MProcessDao(db);
        // Each of the three DAOs gets ID 4 twice, so each must end with one row.
        for (int i = 0; i < 2; i++) {
            QcO o = new QcO();
            o.setID(4);
            qcos.createUpdate(o);
            QcP p = new QcP();
            p.setID(4);
            qcps.createUpdate(p);
            MProcess m = new MProcess();
            m.setID(4);
            processes.createUpdate(m);
        }
        assertEquals(1, qcos.countOf());
        assertEquals(1, qcps.countOf());
        assertEquals(1, processes.countOf());
    }
}
