package com.eldaria.wpn.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.eldaria.wpn.AppTest;
import com.eldaria.wpn.R;
import com.eldaria.wpn.start.AppHost;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for driving the jobs' screens the way a user does. */
abstract class JobTest extends AppTest {
    /** Logs in as 1001 (every menu) and taps MainView's tile with that label. */
    Activity open(String tile) {
        return tile(login("1001"), tile);
    }

    /** Logs in and starts a screen from MainView with the intent its caller would send (extras as name, value). */
    Activity start(Class<? extends Activity> screen, String... extras) {
        Activity main = login("1001");
        Intent intent = new Intent(main, screen);
        // Extras come as name, value pairs; an odd count makes the last name's value index run
        // past the array.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        main.startActivity(intent);
        return AppHost.settle();
    }

    /** Taps the screen's scan button and returns the code from the camera screen it opens. */
    static void cameraScan(Activity screen, int button, String code) {
        // The permission must be granted before the button opens the camera screen.
        allowCamera();
        click(screen, button);
        camera(code);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Settling after each click makes the screen or dialog it opens current before the next
        // step.
        AppHost.settle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits until the screen shows the text. */
    static void awaitShown(Activity activity, String text) {
        AppHost.await(() -> AppHost.describe(activity).contains(text));
    }

    static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        AppHost.settle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /** Waits until a dialog other than the given one is shown and is not the progress dialog. */
    static Dialog awaitDialog(Dialog before) {
        // A dialog holding tv_dialog is the progress dialog, so the wait goes on until the result
        // dialog shows.
        AppHost.await(() -> dialog() != before && dialog().isShowing() && dialog().findViewById(R.id.tv_dialog) == null);
        return dialog();
    }

    static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }
}
