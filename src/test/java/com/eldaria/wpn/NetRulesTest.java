/*
 * Checks the networking layer's edge cases: how LoginView reports each kind of failed request, how
 * DataParser binds JSON to model fields, and that the shared WebData keeps two concurrent posts
 * apart. Failures are driven through the real login button with AppConfig.BASE_ADDRESS swapped for
 * broken values, and a working address is set back before the final successful login. The
 * concurrency check uses a local HttpServer whose handler holds each request on latches until the
 * other one has arrived.
 */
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
import com.eldaria.wpn.start.StartApp;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.view.MainView;

import com.app.net.WebData;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NetRulesTest extends AppTest {
    /**
     * LoadData and WebData as LoginView meets them: no network, an address that is not http (rebuilt
     * from the saved one), a non-200 reply and a refused connection each reach the screen as a toast.
     */
    @Test
    public void failedRequestsReachTheScreen() throws Exception {
        Activity login = StartApp.open();
        ((TextView) login.findViewById(R.id.edt_username)).setText("1001");
        String api = "http://127.0.0.1:" + service.port() + "/zbgt/Api/";
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be put back after simulating none.
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(login, "网络连接失败，请查看网络设置");
        shadowOf(cm).setActiveNetworkInfo(net);

        // An empty address fails this request, and afterwards both addresses have been rebuilt
        // from the saved server, as the next two checks show.
        AppConfig.BASE_ADDRESS = "";
        submit(login, "请求失败，请重试！");
        assertEquals(api + "Services.ashx", AppConfig.BASE_ADDRESS);
        assertEquals(api + "ServiceHandler.ashx", AppConfig.WEB_ADDRESS);

        // An unknown handler yields a non-200 reply.
        AppConfig.BASE_ADDRESS = api + "Missing.ashx";
        submit(login, "请求失败，请重试！");
        // Closing the socket leaves the free port with no listener, so the request is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            AppConfig.BASE_ADDRESS = "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
        submit(login, "请求失败，请重试！");
        assertSame(login, AppHost.top());

        // With a working address restored, the same screen logs in, so the failures left no
        // lasting state.
        AppConfig.BASE_ADDRESS = api + "Services.ashx";
        login.findViewById(R.id.btn_submit).performClick();
        AppHost.await(() -> AppHost.top() instanceof MainView);
    }

    private static void submit(Activity login, String expected) {
        // Clearing old toasts keeps an earlier identical toast from satisfying the wait.
        ShadowToast.reset();
        login.findViewById(R.id.btn_submit).performClick();
        AppHost.await(() -> expected.equals(toast()));
    }

    /** DataParser binds keys by exact field name, skips null, "null" and empty values, nests objects and lists. */
    @Test
    public void parserBindsByExactNameAndSkipsEmptyValues() throws Exception {
        // Fields are preset to kept so that skipped values can be seen leaving them untouched.
        LoginResponse r = new LoginResponse();
        r.setErr("kept");
        r.setMenuListStr("kept");
        r.setMessage("kept");
        DataParser.parseJSONObject(new JSONObject("{\"ok\":true,\"Err\":null,\"MenuListStr\":\"null\",\"Message\":\"\","
                + "\"user\":{\"Uid\":\"7\",\"Name\":\"王强\"},"
                + "\"Mob_AuthMenuList\":[{\"MenuId\":3,\"MenuName\":\"制品质检\"},5]}"), r);
        // The key ok is not bound, because names must match exactly, so isOk stays false.
        assertFalse(r.isOk());
        assertEquals("kept", r.getErr());
        assertEquals("kept", r.getMenuListStr());
        assertEquals("kept", r.getMessage());
        // The string "7" is converted into the int field.
        assertEquals(7, r.getUser().getUid());
        assertEquals("王强", r.getUser().getName());
        // The bare 5 in the array is not an object and is skipped, leaving one element.
        assertEquals(1, r.getMob_AuthMenuList().size());
        assertEquals("制品质检", r.getMob_AuthMenuList().get(0).getMenuName());

        Named named = new Named();
        // Name is declared on the generic superclass Page, so the parser must reach inherited
        // fields through a parameterized superclass.
        DataParser.parseJSONObject(new JSONObject("{\"Id\":3,\"Name\":\"外圆\"}"), named);
        assertEquals("3 外圆", named.Id + " " + named.Name);
    }

    public static class Page<T> {
        String Name;
    }

    /** A model whose superclass is generic. */
    public static class Named extends Page<String> {
        int Id;
    }

    /** Two posts at once on the shared WebData: each gets its own reply, neither aborts the other. */
    @Test
    public void concurrentPostsKeepTheirOwnRequests() throws Exception {
        // firstArrived lets the second post start only once the first is inside the server.
        // secondArrived lets the first reply only once both requests are in flight. firstDone
        // holds the second reply until the first postData has returned.
        CountDownLatch firstArrived = new CountDownLatch(1), secondArrived = new CountDownLatch(1), firstDone = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Two threads let both requests be held at once. With one, the handler would block until
        // the 5-second timeouts.
        server.setExecutor(Executors.newFixedThreadPool(2));
        server.createContext("/", ex -> {
            String name = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                if (name.equals("n=first")) {
                    firstArrived.countDown();
                    secondArrived.await(5, TimeUnit.SECONDS);
                } else {
                    secondArrived.countDown();
                    firstDone.await(5, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The handler echoes the form body, for example n=first, so each future can show that
            // it got its own reply.
            byte[] body = name.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            WebData web = WebData.getInstance(RuntimeEnvironment.getApplication());
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            ExecutorService pool = Executors.newFixedThreadPool(2);
            Future<String> first = pool.submit(() -> {
                try {
                    return web.postData(url, Map.of("n", "first"), true);
                } finally {
                    firstDone.countDown();
                }
            });
            // Waiting here keeps the second post from starting before the first request reaches
            // the server.
            firstArrived.await(5, TimeUnit.SECONDS);
            Future<String> second = pool.submit(() -> web.postData(url, Map.of("n", "second"), true));
            assertEquals("n=first", first.get(10, TimeUnit.SECONDS));
            assertEquals("n=second", second.get(10, TimeUnit.SECONDS));
            pool.shutdown();
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }
}
