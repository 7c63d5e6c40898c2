package com.eldaria.wpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.app.net.util.DataParser;
import com.eldaria.wpn.response.LoginResponse;
import com.eldaria.wpn.start.AppHost;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.view.MainView;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NetRulesTest extends AppTest {
    /**
     * LoadData and WebData as LoginView meets them: no network, an address that is not http (rebuilt
     * from the saved one), a non-200 reply and a refused connection each reach the screen as a toast.
     */
    @Test
    public void failedRequestsReachTheScreen() throws Exception {
        Activity login = AppHost.launch();
        ((TextView) login.findViewById(R.id.edt_username)).setText("1001");
        String api = "http://127.0.0.1:" + service.port() + "/zbgt/Api/";
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(login, "网络连接失败，请查看网络设置");
        shadowOf(cm).setActiveNetworkInfo(net);

        AppConfig.BASE_ADDRESS = "";
        submit(login, "请求失败，请重试！");
        assertEquals(api + "Services.ashx", AppConfig.BASE_ADDRESS);
        assertEquals(api + "ServiceHandler.ashx", AppConfig.WEB_ADDRESS);

        AppConfig.BASE_ADDRESS = api + "Missing.ashx";
        submit(login, "请求失败，请重试！");
        try (ServerSocket s = new ServerSocket(0)) {
            AppConfig.BASE_ADDRESS = "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
        submit(login, "请求失败，请重试！");
        assertSame(login, AppHost.top());

        AppConfig.BASE_ADDRESS = api + "Services.ashx";
        login.findViewById(R.id.btn_submit).performClick();
        AppHost.await(() -> AppHost.top() instanceof MainView);
    }

    private static void submit(Activity login, String expected) {
        ShadowToast.reset();
        login.findViewById(R.id.btn_submit).performClick();
        AppHost.await(() -> expected.equals(toast()));
    }

    /** DataParser binds keys by exact field name, skips null, "null" and empty values, nests objects and lists. */
    @Test
    public void parserBindsByExactNameAndSkipsEmptyValues() throws Exception {
        LoginResponse r = new LoginResponse();
        r.setErr("kept");
        r.setMenuListStr("kept");
        r.setMessage("kept");
        DataParser.parseJSONObject(new JSONObject("{\"ok\":true,\"Err\":null,\"MenuListStr\":\"null\",\"Message\":\"\","
                + "\"user\":{\"Uid\":\"7\",\"Name\":\"王强\"},"
                + "\"Mob_AuthMenuList\":[{\"MenuId\":3,\"MenuName\":\"制品质检\"},5]}"), r);
        assertFalse(r.isOk());
        assertEquals("kept", r.getErr());
        assertEquals("kept", r.getMenuListStr());
        assertEquals("kept", r.getMessage());
        assertEquals(7, r.getUser().getUid());
        assertEquals("王强", r.getUser().getName());
        assertEquals(1, r.getMob_AuthMenuList().size());
        assertEquals("制品质检", r.getMob_AuthMenuList().get(0).getMenuName());
    }
}
