/*
 * Covers start-up paths through broadcasts and the settings screen. A shutdown broadcast records
 * the logged-in user so the next boot can log them out, and the settings screen checks the server
 * address and saves it. Static fields in WelcomeView, OverBroadcastReceiver, AppConfig and
 * SharedStatic carry over between tests, so each test sets what it relies on.
 */
package com.eldaria.wpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.eldaria.wpn.receiver.OverBroadcastReceiver;
import com.eldaria.wpn.start.AppHost;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.SharedStatic;
import com.eldaria.wpn.view.ConfigView;
import com.eldaria.wpn.view.LoginView;
import com.eldaria.wpn.view.WelcomeView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class LaunchTest extends AppTest {
    /** Jobs 20 and 1: power-off writes the uid to Out.txt; on boot WelcomeView logs it out and deletes the file. */
    @Test
    public void powerOffIsLoggedOutAtTheNextBoot() throws Exception {
        // Both paths are fixed on a phone; here each test has its own external storage.
        String dir = Environment.getExternalStorageDirectory() + "/com.eldaria.pdda/Out/";
        // Both classes keep the path in a static. The receiver's copy is set through reflection.
        WelcomeView.Files_PATH = dir;
        ReflectionHelpers.setStaticField(OverBroadcastReceiver.class, "Files_PATH", dir);
        File out = new File(dir, "Out.txt");
        // Logging in makes a user current when the shutdown arrives.
        login("1001");

        Application app = RuntimeEnvironment.getApplication();
        // Two shutdowns leave two lines, so the file is appended to, not overwritten. Each line is
        // 1, the uid that work number 1001 logs in as.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1", "1"), Files.readAllLines(out.toPath()));

        // This clears the current user, as a reboot would.
        SharedStatic.user = null;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeView.class.getName(), start.getComponent().getClassName());
        // WelcomeView is built from the very intent the boot broadcast started.
        ActivityController<WelcomeView> welcome = Robolectric.buildActivity(WelcomeView.class, start).setup();
        assertEquals(LoginView.class.getName(),
                shadowOf(welcome.get()).getNextStartedActivity().getComponent().getClassName());
        // The file is removed in the background, so the test waits for it instead of checking at
        // once.
        AppHost.await(() -> !out.exists());
    }

    /** an empty address keeps ConfigView open; a saved one rebuilds both service addresses. */
    @Test
    public void settingsNeedAnAddressAndRebuildTheServiceAddresses() {
        // An empty setting makes launch stop at ConfigView with no address.
        AppConfig.SERVER_IP = "";
        try {
            Activity config = AppHost.launch();
            assertTrue(config instanceof ConfigView);
            config.findViewById(R.id.butSet).performClick();
            // Saving with no address keeps the screen open and only toasts.
            assertFalse(config.isFinishing());
            assertEquals("Ip地址不能为空", toast());
            ((TextView) config.findViewById(R.id.txtIp)).setText("127.0.0.1");
            ((TextView) config.findViewById(R.id.txtPort)).setText("" + service.port());
            config.findViewById(R.id.butSet).performClick();
            Activity login = AppHost.settle();
            assertTrue(login instanceof LoginView);
            // The saved IP and port are combined with the fixed /zbgt/Api/ path to build both
            // addresses.
            String base = "http://127.0.0.1:" + service.port() + "/zbgt/Api/";
            assertEquals(base + "ServiceHandler.ashx", AppConfig.WEB_ADDRESS);
            assertEquals(base + "Services.ashx", AppConfig.BASE_ADDRESS);
            // Reopened from LoginView, the saved address is shown, not the setting's.
            login.findViewById(R.id.img_set).performClick();
            assertEquals("127.0.0.1", text(AppHost.settle(), R.id.txtIp));
        } finally {
            // Restoring from the system property lets later tests reach the configured server.
            AppConfig.SERVER_IP = System.getProperty("wpn.server");
        }
    }
}
