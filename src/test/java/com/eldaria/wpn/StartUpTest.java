package com.eldaria.wpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldaria.wpn.start.AppHost;
import com.eldaria.wpn.view.LoginView;

import org.junit.Test;

public class StartUpTest extends AppTest {
    @Test
    public void firstStartAsksForTheServerThenShowsLogin() {
        LoginView login = (LoginView) AppHost.launch();
        assertTrue(AppHost.describe(login).contains("登录"));
        assertEquals("http://127.0.0.1:" + service.port() + "/zbgt/Api/Services.ashx",
                com.eldaria.wpn.util.AppConfig.BASE_ADDRESS);
    }
}
