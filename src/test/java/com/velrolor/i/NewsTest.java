/*
 * Checks the news links screen opened from the menu. With a ContentServer serving stubs/content,
 * only the chosen language's links are listed, each as a link row. With the server down, a
 * cant-connect area is shown, and tapping it reloads the list once the server is up.
 */
package com.velrolor.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.style.URLSpan;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestSupport {

    @Test
    public void newsShowsTheLinksOfTheChosenLanguageOnly() throws Exception {
        ContentServer server = new ContentServer("stubs/content", 8765).start();
        try {
            Activity options = BrowseTest.optionsOfEnglish().get();
            rows(options);
            shadowOf(options).clickMenuItem(R.id.NewsLinks);
            assertEquals("https://www.example.com/news/exam-dates\nhttps://www.example.com/news/new-syllabus\n",
                    rows(options));
            // Each row is a TextView holding exactly one URLSpan, whose URL is that row's own
            // link.
            TextView row = (TextView) list(options).getAdapter().getView(0, null, list(options));
            assertEquals(1, row.getUrls().length);
            assertEquals("https://www.example.com/news/exam-dates", ((URLSpan) row.getUrls()[0]).getURL());
            tap(options, "new-syllabus");

            options.onBackPressed();
            // Back from the news list brings the options rows back asynchronously, so the test
            // waits for the General Knowledge row to reappear.
            waitFor("the options", () -> rows(options).startsWith("General Knowledge |"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withTheServerDownTheCantConnectAreaRetriesOnATap() throws Exception {
        Activity options = BrowseTest.optionsOfEnglish().get();
        rows(options);
        shadowOf(options).clickMenuItem(R.id.NewsLinks);
        // No server has been started yet, so the load fails and the area must become visible
        // before the retry.
        waitFor("the error", () -> options.findViewById(R.id.areaCantconnect).isShown());

        ContentServer server = new ContentServer("stubs/content", 8765).start();
        try {
            options.findViewById(R.id.areaCantconnect).performClick();
            assertTrue(rows(options).contains("exam-dates"));
        } finally {
            server.stop();
        }
    }
}
