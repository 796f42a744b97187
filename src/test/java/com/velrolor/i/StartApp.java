/*
 * Runs as a JUnit test only to print screens. Each tap is tried first on a showing dialog, then on
 * a generic list row, then on any visible TextView with exactly that text. After each tap the loop
 * waits up to 1.5 seconds for a new activity and follows it if one started. It then prints the
 * screen's title, its list or text, any web content, the showing dialog and the latest toast.
 */
package com.velrolor.i;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (not a test): the content server stand-in serves stubs/content, the manifest's
 * launcher activity starts under Robolectric, and each screen is printed. -Dtaps="A;B;back" taps,
 * one after the other, the row, answer or dialog button showing that text, or goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer("stubs/content", 8765).start();
        try {
            Activity screen = launch().get();
            show(screen);
            // An unset taps property gives an empty string. Splitting it yields one empty item,
            // which the blank check skips, so only the launch screen is printed.
            for (String tap : System.getProperty("taps", "").split(";")) {
                if (tap.trim().isEmpty()) continue;
                System.out.println("\n> " + tap.trim());
                if (tap.trim().equals("back")) {
                    screen.onBackPressed();
                } else {
                    tapText(screen, tap.trim());
                }
                Activity from = screen;
                // The loop polls for a started activity for at most 1500 ms of wall time. A tap
                // that stays on the same screen uses up the whole wait.
                long end = System.currentTimeMillis() + 1500;
                while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                    waitFor("the screen", () -> true);
                    Thread.sleep(50);
                }
                // from and screen are still the same activity here. The check is repeated because
                // the loop also ends on the time limit.
                if (shadowOf(screen).peekNextStartedActivity() != null) {
                    screen = follow(screen).get();
                }
                show(screen);
            }
        } finally {
            server.stop();
        }
    }

    private static void tapText(Activity screen, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog takes the tap first, so its buttons win over rows or views beneath it.
        if (dialog != null && dialog.isShowing() && click(dialog.getWindow().getDecorView(), text)) return;
        // The generic list is used only when the text is among its rows; otherwise the content
        // view tree is searched.
        if (screen.findViewById(R.id.lvGenericList) != null && rows(screen).contains(text)) {
            tap(screen, text);
        } else if (!click(screen.findViewById(android.R.id.content), text)) {
            System.out.println("(nothing shows " + text + ")");
        }
    }

    private static boolean click(View view, String text) {
        // The search is depth-first: the first shown TextView whose whole text equals the tap is
        // clicked, and the search stops there. Buttons and radio buttons match too, since they are
        // TextViews.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void show(Activity screen) throws Exception {
        waitFor("the screen", () -> true);
        // A real sleep followed by an idle of the main looper lets background loads post their
        // results before anything is printed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        CharSequence title = ((AppCompatActivity) screen).getSupportActionBar().getTitle();
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + title + " ==");
        View list = screen.findViewById(R.id.lvGenericList);
        if (list != null && list.isShown()) {
            System.out.print(rows(screen));
        } else {
            // When the generic list is absent or hidden, all the text under the content view is
            // printed instead.
            System.out.println(textOf(screen.findViewById(android.R.id.content)));
        }
        WebView web = screen.findViewById(R.id.wvData);
        if (web != null) System.out.println(shadowOf(web).getLastLoadDataWithBaseURL().data);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("[dialog] " + textOf(dialog.getWindow().getDecorView()));
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
    }
}
