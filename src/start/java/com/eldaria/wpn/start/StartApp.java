package com.eldaria.wpn.start;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopservice.ShopService;

/**
 * The app's start here, with Robolectric as the phone: brings up the stand-in shop service on the
 * given port (8080 by default), points the app's setting wpn.server at it, then opens the app as
 * the launcher does and prints the screen where it waits for its user.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        ShopService service = ShopService.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.setProperty("wpn.server", "127.0.0.1:" + service.port());
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        service.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        System.out.println(AppHost.describe(AppHost.launch()));
    }
}
