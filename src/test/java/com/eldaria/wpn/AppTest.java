package com.eldaria.wpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.net.WebData;
import com.eldaria.core.LoadData;
import com.eldaria.wpn.start.AppHost;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.PreferencesUtil;
import com.eldaria.wpn.util.SharedStatic;
import com.eldaria.wpn.view.LoginView;
import com.eldaria.wpn.view.MainView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopservice.ShopService;

/** Runs the app as its user would, against the stand-in shop service on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final ShopService service = ShopService.start(0);

    static {
        System.setProperty("wpn.server", "127.0.0.1:" + service.port());
    }

    @Before
    public void resetApp() {
        service.reset();
        SharedStatic.user = null;
        SharedStatic.mob = null;
        SharedStatic.MenuListStr = null;
        AppConfig.WEB_ADDRESS = "";
        AppConfig.BASE_ADDRESS = "";
        ReflectionHelpers.setStaticField(LoadData.class, "instance", null);
        ReflectionHelpers.setStaticField(WebData.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferencesUtil.class, "instance", null);
    }

    /** Starts the app from the launcher and logs in with a work number typed on LoginView. */
    protected MainView login(String workNo) {
        Activity login = AppHost.launch();
        ((TextView) login.findViewById(R.id.edt_username)).setText(workNo);
        login.findViewById(R.id.btn_submit).performClick();
        AppHost.await(() -> AppHost.top() instanceof MainView);
        return (MainView) AppHost.top();
    }

    /** The handheld's scan broadcast. */
    protected void scan(String code) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("scan.rcv.message").putExtra("barocode", code));
        AppHost.settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
