/*
 * Test base that drives the app through real intents under Robolectric. launch starts the
 * manifest's launcher, start resolves an intent to an activity class and builds it with setup, and
 * follow takes the next intent an activity started. rows, textOf and tap read and click the
 * generic list. waitFor spins the main looper until a condition holds, so work posted back from
 * other threads can finish, and before each test the DatabaseHelper singleton is cleared so the
 * helper opens that test's database.
 */
package com.velrolor.i;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.velrolor.i.Database.DatabaseHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does, follows the intents it sends, and waits for its AsyncTasks.
 */
public abstract class AppTestSupport {

    @Before
    public void freshDatabase() throws Exception {
        // Each test has a new data folder; the helper is a process-wide singleton over the old one.
        java.lang.reflect.Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
        // The field is private, so it must be made accessible before it is set; for a static
        // field, set ignores its first argument.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The manifest's launcher activity, started by its launch intent. */
    public static ActivityController<? extends Activity> launch() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // This is null when the package declares no launcher activity, and the assert reports
        // that.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    /** Starts the activity that the intent resolves to, as the system would. */
    public static ActivityController<? extends Activity> start(Intent intent) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // An explicit component names the class directly; otherwise the package manager resolves
        // the implicit intent and the first match is used.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) fail("nothing handles " + intent);
            name = found.get(0).activityInfo.name;
        }
        try {
            // setup moves the activity through create, start, resume and visible, so it is on
            // screen when returned.
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the next activity that this one started. */
    public static ActivityController<? extends Activity> follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return start(next);
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 15 seconds. Each turn idles the main looper to run posted results, and
        // the 20 ms sleep gives background threads time to progress.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static ListView list(Activity activity) {
        return activity.findViewById(R.id.lvGenericList);
    }

    /** Waits for the generic list to have an adapter and returns the text of its rows. */
    public static String rows(Activity activity) {
        // It also waits until areaMain is shown, so rows are read only once the main area is
        // visible.
        waitFor("the list", () -> list(activity) != null && list(activity).getAdapter() != null
                && activity.findViewById(R.id.areaMain).isShown());
        ListView list = list(activity);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is bound fresh with a null convertView, so no recycled state carries over
            // between rows.
            text.append(textOf(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return text.toString();
    }

    public static String textOf(View view) {
        // Views that are not visible contribute nothing, so a GONE count line never appears;
        // children of a group are joined with " | ", as in "Geography | 2 Sub Categories".
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = textOf(group.getChildAt(i));
                if (!child.isEmpty()) text.append(text.length() > 0 ? " | " : "").append(child);
            }
        }
        return text.toString();
    }

    /** Taps the row whose text holds the given words. */
    public static void tap(Activity activity, String words) {
        rows(activity);
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (textOf(row).contains(words)) {
                // performItemClick invokes the list's item click listener with the row, position
                // and id a real tap would pass, and idling then runs whatever that click posted.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The failure message lists every row so a missed match shows what was on screen.
        fail("no row with " + words + " in\n" + rows(activity));
    }
}
