/*
 * Launches the app and checks that it lists English and Hindi. Tapping Hindi must then open
 * OptionsActivityKT with LANGUAGE_ID 2 and rows in that language.
 */
package com.velrolor.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends AppTestSupport {

    @Test
    public void launcherListsLanguagesAndOpensTheOptionsOfTheTappedOne() {
        Activity main = launch().get();
        assertTrue(main instanceof MainActivityKT);
        assertEquals("English\nHindi\n", rows(main));

        tap(main, "Hindi");
        Activity options = follow(main).get();
        assertTrue(options instanceof OptionsActivityKT);
        // The default of -1 makes a missing extra fail rather than pass.
        assertEquals(2L, options.getIntent().getLongExtra("LANGUAGE_ID", -1));
        assertTrue(rows(options).contains("Samanya Gyan"));
    }
}
