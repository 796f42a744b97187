/*
 * Tests how a category's stored text is shown. A category with a data row opens the WebView under
 * its name, and back removes it. A category without data keeps the list on screen and shows a
 * toast, and one test asks CategoryDB directly whether data exists for a category.
 */
package com.velrolor.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.velrolor.i.Database.CategoryDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataTest extends AppTestSupport {

    @Test
    public void aCategoryWithTextShowsItInAWebViewUnderItsName() {
        Activity options = BrowseTest.optionsOfEnglish().get();
        tap(options, "General Knowledge");
        tap(options, "History Notes");

        WebView web = options.findViewById(R.id.wvData);
        assertEquals("History Notes", BrowseTest.title(options).toString());
        // The check reads the HTML passed to loadDataWithBaseURL, which Robolectric's WebView
        // records rather than renders.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Indus Valley Civilisation"));
        assertEquals("text/html", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);

        options.onBackPressed();
        waitFor("the categories", () -> rows(options).startsWith("Civics Notes"));
        // After back, the fragment's view is gone, so the WebView can no longer be found.
        assertNull(options.findViewById(R.id.wvData));
    }

    @Test
    public void aCategoryHasDataWhenARowNamesItsCategory() {
        // Rivers (category 6) has the data row 2
        assertTrue(new CategoryDB(launch().get()).isDataForCategoryPresent(6L, 1));
    }

    @Test
    public void aCategoryWithoutTextShowsAToastAndStaysOnTheList() {
        Activity options = BrowseTest.optionsOfEnglish().get();
        tap(options, "General Knowledge");
        tap(options, "Civics Notes");

        // The toast text must match exactly, and the list must still show the categories
        // afterwards.
        assertEquals("Data not present for this category. Download data for this category first!",
                ShadowToast.getTextOfLatestToast());
        assertNull(options.findViewById(R.id.wvData));
        assertTrue(rows(options).startsWith("Civics Notes"));
    }
}
