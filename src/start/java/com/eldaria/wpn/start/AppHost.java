package com.eldaria.wpn.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldaria.wpn.view.WelcomeView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The phone's part, played under Robolectric: starts each activity the app asks for, hands a
 * finished one's result back to the screen that asked, and resumes it, as the system would.
 */
public final class AppHost {
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Parallel to stack: entry i is the request code that started screen i, or -1 when no result
     * is wanted.
     */
    private static final List<Integer> requestCodes = new ArrayList<>();
    /** Intents for screens outside the app (permission prompts, the dialler), which the host does not open. */
    public static final List<Intent> outside = new ArrayList<>();

    private AppHost() {
    }

    /** Opens WelcomeView as the launcher does and runs the app until it waits for its user. */
    public static Activity launch() {
        stack.clear();
        requestCodes.clear();
        outside.clear();
        // -1 means no screen receives a result when WelcomeView finishes.
        push(Robolectric.buildActivity(WelcomeView.class), -1);
        return settle();
    }

    /** Runs the app until no screen is started or finished for a while; returns the top screen. */
    public static Activity settle() {
        // Needs three quiet rounds in a row, about 90 ms with no start or finish, since replies
        // from other threads can start a screen late.
        for (int quiet = 0; quiet < 3; ) {
            idle();
            if (step()) {
                quiet = 0;
            } else {
                quiet++;
                sleep();
            }
        }
        return top();
    }

    /** Waits, running the main looper, until the condition holds (replies come from other threads). */
    public static void await(BooleanSupplier condition) {
        // Gives up after 15 seconds.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); sleep()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            idle();
            step();
        }
    }

    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The screen's visible texts, one per line. */
    public static String describe(Activity activity) {
        // The first line is the activity class name.
        StringBuilder out = new StringBuilder(activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Handles at most one start or finish per call, so callers loop until it returns false.
     */
    private static boolean step() {
        Activity top = top();
        if (top == null)
            return false;
        ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
        // An intent with no component names no app class, so it is recorded in outside and not
        // opened.
        if (started != null && started.intent.getComponent() == null) {
            outside.add(started.intent);
            return true;
        }
        if (started != null) {
            ActivityController<? extends Activity> current = stack.get(stack.size() - 1);
            // Same order as the system: pause the caller, create and resume the new screen, then
            // stop the caller unless it is finishing, in which case the finish scan stops it.
            current.pause();
            push(Robolectric.buildActivity(activityClass(started.intent), started.intent), started.requestCode);
            if (!current.get().isFinishing())
                current.stop();
            return true;
        }
        // Scans from the top. Only a finishing top screen hands its result down and resumes the
        // screen below; others are just destroyed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing())
                continue;
            boolean wasTop = i == stack.size() - 1;
            ActivityController<? extends Activity> finished = stack.remove(i);
            int requestCode = requestCodes.remove(i);
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                // A negative code means the screen was started without asking for a result.
                if (requestCode >= 0)
                    shadowOf(below.get()).callOnActivityResult(requestCode, shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                finished.pause();
                below.restart().resume();
            }
            finished.stop().destroy();
            return true;
        }
        return false;
    }

    private static void push(ActivityController<? extends Activity> controller, int requestCode) {
        stack.add(controller);
        requestCodes.add(requestCode);
        controller.setup();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append('\n').append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
