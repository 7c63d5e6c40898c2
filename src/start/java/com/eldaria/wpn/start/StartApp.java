package com.eldaria.wpn.start;

import android.app.Activity;

import com.eldaria.wpn.R;
import com.eldaria.wpn.view.ConfigView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopservice.ShopService;

/**
 * The app's start here, with Robolectric as the phone: brings up the stand-in shop service on the
 * given port (8080 by default), points the app's setting wpn.server at it, then opens the app as
 * the launcher does, saves the offered server address on ConfigView as the user does on a first
 * start, and prints the screen where it waits for its user.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        // A first argument that is not a number throws before the service starts. With no argument
        // the service takes port 8080.
        ShopService service = ShopService.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        // The property is set before runClasses, so the app started under Robolectric reads this
        // address rather than any default.
        System.setProperty("wpn.server", "127.0.0.1:" + service.port());
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The service is stopped before System.exit, which ends the JVM at once.
        service.stop();
        // The exit code is 0 only when every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Opens the app as the launcher does; on its first start the user saves the address ConfigView offers. */
    public static Activity open() {
        Activity top = AppHost.launch();
        // Only a first start lands on ConfigView; otherwise launch already returns the screen the
        // user works from.
        if (top instanceof ConfigView) {
            top.findViewById(R.id.butSet).performClick();
            // The click finishes ConfigView and starts the next screen, so the top screen is read
            // again.
            top = AppHost.settle();
        }
        return top;
    }

    @Test
    public void start() {
        System.out.println(AppHost.describe(open()));
    }
}
