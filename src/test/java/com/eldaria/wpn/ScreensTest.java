/*
 * Opens every activity the manifest declares, as a logged-in user, with one shared set of extras.
 * It collects every failure so that all broken screens are reported together rather than only the
 * first.
 */
package com.eldaria.wpn;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends AppTest {
    /** Each screen of the manifest opens for a logged-in user, given the extras its callers pass. */
    @Test
    public void everyActivityOpens() throws Exception {
        login("1001");
        Context app = RuntimeEnvironment.getApplication();
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // These extras cover what callers pass. Screens that need none ignore them.
            Intent intent = new Intent().setClassName(app, info.name)
                    .putExtra("name", "一车间").putExtra("imgId", "jjg").putExtra("device", "RL-01").putExtra("hh", 1);
            // ZjView gets type as an int, and every other screen gets it as a string.
            if (info.name.endsWith(".ZjView"))
                intent.putExtra("type", 1);
            else
                intent.putExtra("type", "1");
            try {
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(info.name + ": " + e);
            }
        }
        // Comparing with an empty list puts every failure into the assertion message.
        assertEquals(new ArrayList<String>(), failed);
    }
}
