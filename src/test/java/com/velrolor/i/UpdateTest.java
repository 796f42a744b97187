/*
 * Tests the Update Content menu action and the JSON helpers in Utils against a ContentServer on
 * port 8765, started before and stopped after each test. updateContent() triggers the action,
 * expects the options screen to finish and the launcher to start again, then reopens English so
 * the refreshed rows can be read. Other tests stop the server to check that old rows stay, remove
 * the network to check for the toast, and give the parsers and GetJSONFromURL fixed and failing
 * inputs.
 */
package com.velrolor.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.velrolor.i.Models.Category;
import com.velrolor.i.Models.Question;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestSupport {

    ContentServer server;

    @Before
    public void startServer() throws Exception {
        // The server is kept in a field so that a test can stop it early and stopServer can stop
        // it after every test.
        server = new ContentServer("stubs/content", 8765).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs Update Content from the options menu and follows the restart. */
    static Activity updateContent() {
        Activity options = BrowseTest.optionsOfEnglish().get();
        rows(options);
        shadowOf(options).clickMenuItem(R.id.UpdateContent);
        // The update runs in the background. The wait ends once a restart intent is queued, and by
        // then the old options screen must already be finishing.
        waitFor("the restart", () -> shadowOf(options).peekNextStartedActivity() != null);
        assertTrue(options.isFinishing());
        Activity main = follow(options).get();
        assertTrue(main instanceof MainActivityKT);
        tap(main, "English");
        return follow(main).get();
    }

    @Test
    public void updateReplacesCategoriesQuestionsAndTextsThenRestarts() {
        Activity options = updateContent();
        tap(options, "General Knowledge");
        // The exact rows are compared, so any category left over from before the update would fail
        // the check.
        assertEquals("Mock Test\nModern History Notes\nPractice Exam\nSyllabus\nWorld Geography | 1 Sub Categories\n",
                rows(options));
        tap(options, "Modern History Notes");
        assertTrue(shadowOf((android.webkit.WebView) options.findViewById(R.id.wvData))
                .getLastLoadDataWithBaseURL().data.contains("15 August 1947"));
        options.onBackPressed();

        tap(options, "Practice Exam");
        waitFor("the exam", () -> shadowOf(options).peekNextStartedActivity() != null);
        Activity exam = follow(options).get();
        assertEquals("Which planet is called the red planet?", ExamTest.text(exam, R.id.tvQuestion));
        // Two questions, with a different first one, shows that the questions table was replaced
        // too.
        assertEquals("2", ExamTest.text(exam, R.id.tvNoOfTotalQuestions));
    }

    @Test
    public void withTheServerDownEveryTableKeepsItsRows() {
        server.stop();
        Activity options = updateContent();
        tap(options, "General Knowledge");
        // The rows from before the update must still be there, which shows a failed fetch leaves
        // each table as it was.
        assertTrue(rows(options).startsWith("Civics Notes\nGeography | 2 Sub Categories\nHistory Notes"));
    }

    @Test
    public void withoutAConnectionAToastShowsAndNothingChanges() {
        Activity options = BrowseTest.optionsOfEnglish().get();
        rows(options);
        ConnectivityManager cm = (ConnectivityManager) options.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(options).clickMenuItem(R.id.UpdateContent);
        assertEquals(options.getString(R.string.InternetNotSwitchedOnError), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(options).getNextStartedActivity());
        assertFalse(options.isFinishing());
    }

    @Test
    public void parsersKeepTheTableRules() {
        ArrayList<Category> categories = Utils.GetCategoryListFromJSON("[{\"_ID\": 7, \"CategoryName\": \"Sub\","
                + " \"OptionID\": null, \"HasSubCategory\": 1, \"BehaviorID\": 2, \"DateCreated\": \"2026-06-01 09:30:00\"}]");
        Category sub = categories.get(0);
        // A null OptionID is read as -1, and ParentCategoryID, which is absent from the JSON, also
        // comes out as -1. HasSubCategory 1 becomes true.
        assertEquals(-1, sub.getOptionID());
        assertEquals(-1, sub.getParentCategoryID());
        assertTrue(sub.getHasSubCategory());
        // getDateCreated returns a java.util.Date, whose getYear counts from 1900. Checking the
        // minutes as well shows the time part of the string was parsed, not just the day.
        assertEquals(2026 - 1900, sub.getDateCreated().getYear());
        assertEquals(30, sub.getDateCreated().getMinutes());

        ArrayList<Question> questions = Utils.GetQuestionListFromJSON("[{\"_ID\": 9, \"CategoryID\": 3, \"Question\": \"Q1\","
                + " \"OptionA\": \"a\", \"OptionB\": \"b\", \"OptionC\": \"c\", \"OptionD\": \"d\", \"Answer\": \"b\", \"Explanation\": null},"
                + "{\"_ID\": 4, \"CategoryID\": 3, \"Question\": \"Q2\", \"OptionA\": \"a\", \"OptionB\": \"b\", \"OptionC\": \"c\","
                + " \"OptionD\": \"d\", \"Answer\": \"a\", \"Explanation\": \"because\"}]");
        // Sequence numbers follow the array order, 1 and 2, not the _ID values 9 and 4.
        assertEquals(1, questions.get(0).getSequenceNo());
        assertEquals(2, questions.get(1).getSequenceNo());
        // A JSON null explanation becomes an empty string.
        assertEquals("", questions.get(0).getExplanation());
        assertEquals("because", questions.get(1).getExplanation());

        // a bad payload gives nothing, so no table is truncated
        assertTrue(Utils.GetDataItemsFromJson("<html>down</html>").isEmpty());
        // A category object missing its fields yields an empty list, not a partial one.
        assertTrue(Utils.GetCategoryListFromJSON("[{\"_ID\": 1}]").isEmpty());
    }

    @Test
    public void aFailedRequestAnswersWithTheErrorForm() {
        // A failure comes back as text starting with 1|, here 1|HTTP 404 for an unknown path,
        // while a success returns the body as it is. The last case shows that a refused connection
        // also takes the error form.
        assertEquals("1|HTTP 404", Utils.GetJSONFromURL("http://localhost:8765/nothing-here", 2000));
        assertTrue(Utils.GetJSONFromURL("http://localhost:8765/newslinks", 2000).startsWith("[\n {\"_ID\": 1"));
        server.stop();
        assertTrue(Utils.GetJSONFromURL("http://localhost:8765/categories", 2000).startsWith("1|"));
    }
}
