package com.fenbeza.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (not a test: surefire's default pattern skips this name):
 * creates the Application the manifest names, launches LaunchActivity as the launcher does,
 * follows the activities each screen starts, and prints the texts of the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    static final String LAUNCHER = "com.fenbeza.android.activities.LaunchActivity";
    static final long WAIT_MS = 5000;
    static final long BUSY_WAIT_MS = 30000;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Class<? extends Activity> launcher = Class.forName(LAUNCHER).asSubclass(Activity.class);
        Activity screen = reach(launcher, new Intent(app, launcher).setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER));
        System.out.println("Screen reached: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    /** Launches an activity, then each one it starts in turn, until one starts nothing more. */
    public static Activity reach(Class<? extends Activity> type, Intent intent) throws Exception {
        Activity current = null;
        for (int hop = 0; hop < 10; hop++) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
            ShadowLooper.idleMainLooper();
            current = c.get();
            System.out.println("Launched: " + type.getName());
            Intent next = Shadows.shadowOf(current).getNextStartedActivity();
            // A screen may move on only after background work (the splash waits a second): let
            // up to WAIT_MS pass, running what the background threads hand to the main thread, and
            // longer (up to BUSY_WAIT_MS) while AsyncTask's serial executor, where the splash's task
            // waits behind any task queued before it (one an earlier test left running), is busy.
            for (long waited = 0; next == null && (waited < WAIT_MS || waited < BUSY_WAIT_MS && serialBusy());
                    waited += 100) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                next = Shadows.shadowOf(current).getNextStartedActivity();
                // No Google Play services here: the splash shows their error dialog, which a user
                // dismisses (the back key cancels it), and the start goes on. Only this screen's own
                // dialog is meant: an earlier screen's may show later, on its own window.
                for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                    if (next == null && dialog.isShowing() && shownOn(dialog, current)) {
                        System.out.println("Dialog dismissed with back:");
                        print(dialog.getWindow().getDecorView(), "  ");
                        dialog.cancel();
                        ShadowLooper.idleMainLooper();
                    }
                }
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            intent = next;
        }
        return current;
    }

    /** Whether the dialog was made on the given screen (its context wraps that activity). */
    static boolean shownOn(Dialog dialog, Activity screen) {
        for (Context c = dialog.getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c == screen) {
                return true;
            }
        }
        return false;
    }

    /** Whether AsyncTask's process-wide serial executor runs or holds a task. */
    static boolean serialBusy() throws ReflectiveOperationException {
        Object executor = AsyncTask.SERIAL_EXECUTOR;
        Field active = executor.getClass().getDeclaredField("mActive");
        Field tasks = executor.getClass().getDeclaredField("mTasks");
        active.setAccessible(true);
        tasks.setAccessible(true);
        return active.get(executor) != null || !((Collection<?>) tasks.get(executor)).isEmpty();
    }

    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        } else if (v instanceof EditText && v.getId() != View.NO_ID) {
            System.out.println(indent + v.getClass().getSimpleName() + " (empty): "
                    + v.getResources().getResourceEntryName(v.getId()));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent);
            }
        }
    }
}
