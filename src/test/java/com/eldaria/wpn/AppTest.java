package com.eldaria.wpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.app.net.WebData;
import com.eldaria.core.LoadData;
import com.eldaria.wpn.model.Icon;
import com.eldaria.wpn.start.AppHost;
import com.eldaria.wpn.start.StartApp;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.PreferencesUtil;
import com.eldaria.wpn.util.SharedStatic;
import com.eldaria.wpn.view.LoginView;
import com.eldaria.wpn.view.MainView;
import com.eldaria.wpn.zxinglite.WeChatCaptureActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopservice.ShopService;

/** Runs the app as its user would, against the stand-in shop service on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Port 0 lets the system pick a free port. The field is static, so one service serves every
     * test in the JVM.
     */
    protected static final ShopService service = ShopService.start(0);

    static {
        System.setProperty("wpn.server", "127.0.0.1:" + service.port());
    }

    @Before
    public void resetApp() {
        // Statics and singletons outlive a test in the same JVM. Clearing each one keeps one
        // test's user, menus and addresses out of the next.
        service.reset();
        SharedStatic.user = null;
        SharedStatic.mob = null;
        SharedStatic.MenuListStr = null;
        AppConfig.WEB_ADDRESS = "";
        AppConfig.BASE_ADDRESS = "";
        // The singletons are cleared through reflection so that the next getInstance builds them
        // again for this test's Application.
        ReflectionHelpers.setStaticField(LoadData.class, "instance", null);
        ReflectionHelpers.setStaticField(WebData.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferencesUtil.class, "instance", null);
    }

    /** The user lets the app use the camera, so scan buttons open the camera screen. */
    protected static void allowCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Starts the app from the launcher and logs in with a work number typed on LoginView. */
    protected MainView login(String workNo) {
        Activity login = StartApp.open();
        ((TextView) login.findViewById(R.id.edt_username)).setText(workNo);
        login.findViewById(R.id.btn_submit).performClick();
        AppHost.await(() -> AppHost.top() instanceof MainView);
        return (MainView) AppHost.top();
    }

    private static NetworkInfo network;

    /** Takes the phone off its network, or puts it back on. */
    protected static void offline(boolean off) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is saved only when going off. Each offline(true) must be followed by an
        // offline(false) before the next one; otherwise the saved value is overwritten with null.
        if (off)
            network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(off ? null : network);
    }

    /** The handheld's scan broadcast. */
    protected void scan(String code) {
        // The action name and the "barocode" extra are spelled exactly as the app's receiver
        // expects.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("scan.rcv.message").putExtra("barocode", code));
        AppHost.settle();
    }

    /** The open camera screen reads the code: its camera hands it a preview frame showing the code as Code 128. */
    protected static void camera(String code) {
        WeChatCaptureActivity screen = (WeChatCaptureActivity) AppHost.settle();
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The width and height make the bars fill the whole preview, so every x, y below lies
        // inside the matrix.
        BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, size.width, size.height, null);
        // This is a frame of the size the preview gives: a luminance plane plus half as much
        // chroma. For example, 640x480 is 307200 + 153600 = 460800 bytes. Only the luminance plane
        // is drawn, with bars at 0 and spaces at 255.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = (byte) (bars.get(x, y) ? 0 : 255);
        shadowOf(camera).invokePreviewCallback(frame);
        AppHost.settle();
    }

    /** Taps the menu screen's tile with this label; returns the screen on top afterwards. */
    protected static Activity tile(Activity menu, String label) {
        // MainView and the other menu screens hold their grid under different ids.
        GridView grid = menu.findViewById(menu instanceof MainView ? R.id.grid_photo : R.id.grid_photo2);
        for (int i = 0; i < grid.getCount(); i++)
            if (((Icon) grid.getItemAtPosition(i)).getiName().equals(label)) {
                // A null view is passed; the position and the id are both the index.
                grid.performItemClick(null, i, i);
                return AppHost.settle();
            }
        // Failing with the label, rather than returning null, shows which tile was missing.
        throw new AssertionError("no tile " + label);
    }

    /** Runs the action and waits for the toast it shows. */
    protected static String toastOf(Runnable action) {
        // The count is read before the action runs, so a toast already shown cannot end the wait.
        int shown = ShadowToast.shownToastCount();
        action.run();
        AppHost.await(() -> ShadowToast.shownToastCount() > shown);
        return toast();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Checks the open total dialog's title, types the batch total and confirms. */
    protected static void total(String title, String n) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The title is checked first, so the wrong dialog fails before anything is typed into it.
        assertEquals(title, ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        ((TextView) d.findViewById(R.id.edt_num)).setText(n);
        d.findViewById(R.id.btnConfig).performClick();
        AppHost.settle();
    }

    /** The screen's total, done and left counts. */
    protected static String counts(Activity screen) {
        return text(screen, R.id.tv_total_num) + "/" + text(screen, R.id.tv_pded_num) + "/" + text(screen, R.id.tv_unpd_num);
    }

    protected static JsonObject last(JsonArray rows) {
        // This throws on an empty array.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }
}
