/*
 * Checks the first launch: ConfigView offers the configured server with the test service's port,
 * and saving leads to LoginView and sets the service address.
 */
package com.eldaria.wpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eldaria.wpn.start.AppHost;
import com.eldaria.wpn.view.ConfigView;
import com.eldaria.wpn.view.LoginView;

import org.junit.Test;

public class StartUpTest extends AppTest {
    /** ConfigView offers the setting's address and waits for 保存; then LoginView. */
    @Test
    public void firstStartAsksForTheServerThenShowsLogin() {
        Activity config = AppHost.launch();
        assertTrue(config instanceof ConfigView);
        assertFalse(config.isFinishing());
        // The field shows host and port joined by a colon, taken from the setting.
        assertEquals("127.0.0.1:" + service.port(), text(config, R.id.txtIp));
        config.findViewById(R.id.butSet).performClick();
        LoginView login = (LoginView) AppHost.settle();
        assertTrue(AppHost.describe(login).contains("登录"));
        // Saving rebuilds BASE_ADDRESS from that host and port.
        assertEquals("http://127.0.0.1:" + service.port() + "/zbgt/Api/Services.ashx",
                com.eldaria.wpn.util.AppConfig.BASE_ADDRESS);
    }
}
