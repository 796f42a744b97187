/*
 * Drives the exam screens through Robolectric. exam() opens a category under English's General
 * Knowledge and follows the activity it starts. answer() clicks the option button whose text
 * matches and then lets the main looper run, while dialogText() and press() read and click the
 * latest SweetAlert dialog. The tests walk the three-question Practice Exam and the Mock Test
 * through scoring, the results list in Exam_fragment_container, the back confirmation, rotation
 * via recreate, and process death simulated by parcelling the intent and the saved state. The mock
 * exam's countdown is moved forward with idleFor to check the timeout and that no countdown
 * outlives its test.
 */
package com.velrolor.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrolor.i.Fragments.CorrectAnswersListFragment;
import com.velrolor.i.Models.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExamTest extends AppTestSupport {

    static ActivityController<? extends Activity> exam(String category) {
        Activity options = BrowseTest.optionsOfEnglish().get();
        tap(options, "General Knowledge");
        tap(options, category);
        // The exam starts asynchronously, so the wait holds until an activity intent is queued.
        // peek leaves that intent in place for follow to take.
        waitFor("the exam", () -> shadowOf(options).peekNextStartedActivity() != null);
        return follow(options);
    }

    static String text(Activity exam, int id) {
        return ((TextView) exam.findViewById(id)).getText().toString();
    }

    static void answer(Activity exam, String option) {
        // Only the four option buttons are searched, and the first whose text equals the option is
        // clicked. If no button carries that text, the test fails with the current question in the
        // message.
        for (int id : new int[]{R.id.rdOptionA, R.id.rdOptionB, R.id.rdOptionC, R.id.rdOptionD}) {
            RadioButton button = exam.findViewById(id);
            if (button.getText().toString().equals(option)) {
                button.performClick();
                // The click posts work to the main looper, such as the dialog or the next
                // question, so the looper is idled before any check.
                settle();
                return;
            }
        }
        throw new AssertionError("no answer " + option + " to " + text(exam, R.id.tvQuestion));
    }

    static void settle() {
        // Idling the main looper for one second runs the tasks and timers due within that second.
        // In the mock exam this moves its timer on by one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing decides the result: a closed
        // dialog reads as an empty string, not its old text.
        return dialog.isShowing() ? textOf(dialog.getWindow().getDecorView()) : "";
    }

    static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        settle();
    }

    /**
     * These ids come from the SweetAlert library's R class, and press looks them up inside the
     * latest dialog.
     */
    static int confirm = cn.pedant.SweetAlert.R.id.confirm_button;
    static int cancel = cn.pedant.SweetAlert.R.id.cancel_button;

    static ListAdapter results(Activity exam) {
        // The results are a CorrectAnswersListFragment found through the framework
        // FragmentManager, not the support one. The cast fails if some other fragment holds the
        // container.
        ListView list = ((CorrectAnswersListFragment) exam.getFragmentManager()
                .findFragmentById(R.id.Exam_fragment_container)).getListView();
        return list.getAdapter();
    }

    @Test
    public void anExamAsksOneQuestionAtATimeScoresAndShowsTheResults() {
        Activity exam = exam("Practice Exam").get();
        assertTrue(exam instanceof ExamActivity);
        assertEquals("1", text(exam, R.id.tvQuestionNoVal));
        assertEquals("3", text(exam, R.id.tvNoOfTotalQuestions));
        assertEquals("Which is the largest planet?", text(exam, R.id.tvQuestion));

        answer(exam, "Jupiter");
        assertTrue(dialogText().contains("Correct answer!"));
        assertEquals("1", text(exam, R.id.tvNoOfAttemptedQuestions));
        press(confirm);
        assertEquals("2", text(exam, R.id.tvQuestionNoVal));

        answer(exam, "Six");
        assertTrue(dialogText().contains("Oops wrong answer..."));
        press(confirm);
        answer(exam, "Carbon dioxide");
        press(confirm);
        // The expected score is two of three: Jupiter and Carbon dioxide are right and Six is
        // wrong. The dialog text is passed as the assertion message so that a failure shows what
        // was displayed.
        assertTrue(dialogText(), dialogText().contains("You have scored \n2/3"));

        press(confirm); // Show Result!
        ListAdapter results = results(exam);
        assertEquals(3, results.getCount());
        // Rows are built straight from the adapter, with a throwaway ListView as their parent.
        View row = results.getView(0, null, new ListView(exam));
        RadioButton right = row.findViewById(R.id.rdOptionB);
        assertEquals("Jupiter", right.getText().toString());
        assertTrue(right.isChecked());
        // 0xFF00FF00 is opaque green in ARGB, the colour the checked right answer must be drawn
        // in.
        assertEquals(0xFF00FF00, right.getCurrentTextColor());
        assertFalse(((RadioButton) row.findViewById(R.id.rdOptionA)).isChecked());
        assertEquals("Jupiter is the largest planet of the solar system.", text(row, R.id.tvExplanation));
        // a "null" explanation shows nothing
        assertEquals("", text(results.getView(1, null, new ListView(exam)), R.id.tvExplanation));

        // Back on the results screen finishes the activity at once, without the confirmation that
        // is asked during the test.
        exam.onBackPressed();
        assertTrue(exam.isFinishing());
    }

    /**
     * This overload reads a TextView from a result row View rather than from an Activity. Java
     * picks it by the argument's static type.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void backDuringTheTestAsksBeforeLeaving() {
        Activity exam = exam("Practice Exam").get();
        exam.onBackPressed();
        assertTrue(dialogText().contains("Are you sure?"));
        // Cancel must leave the exam running on the same first question; only confirm finishes it.
        press(cancel);
        assertFalse(exam.isFinishing());
        assertEquals("Which is the largest planet?", text(exam, R.id.tvQuestion));

        exam.onBackPressed();
        press(confirm);
        assertTrue(exam.isFinishing());
    }

    @Test
    public void aCategoryWithoutQuestionsShowsAToast() {
        Activity options = BrowseTest.optionsOfEnglish().get();
        tap(options, "General Knowledge");
        tap(options, "Polity Exam");
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No questions available for this test", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(options).getNextStartedActivity());
    }

    @Test
    public void afterRotationTheExamGoesOnAndCountsEveryQuestion() {
        ActivityController<? extends Activity> controller = exam("Practice Exam");
        answer(controller.get(), "Jupiter");
        press(confirm);

        // recreate destroys and rebuilds the activity from its saved state, so the same controller
        // then returns a new instance. The question number and the attempted count must carry
        // over.
        controller.recreate();
        Activity exam = controller.get();
        assertEquals("How many continents are there?", text(exam, R.id.tvQuestion));
        assertEquals("2", text(exam, R.id.tvQuestionNoVal));
        assertEquals("1", text(exam, R.id.tvNoOfAttemptedQuestions));
        answer(exam, "Seven");
        press(confirm);
        answer(exam, "Carbon dioxide");
        press(confirm);
        // 3/3 includes the Jupiter answer given before the rotation, so the score survived it.
        assertTrue(dialogText(), dialogText().contains("You have scored \n3/3"));
        press(confirm);
        assertEquals(3, results(exam).getCount());

        // the results stay after another rotation, and back from them leaves
        controller.recreate();
        assertEquals(3, results(controller.get()).getCount());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    /** The value as another process reads it back. */
    static <T extends Parcelable> T throughAParcel(T value, Parcelable.Creator<T> creator) {
        // A Parcel is taken from the pool, written, and rewound to position 0 so that the creator
        // reads from the start. It is read back and recycled, so the result is built only from the
        // written bytes.
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        parcel.recycle();
        return back;
    }

    /** The system ends the app's process and later starts the screen again from its saved state. */
    static ActivityController<? extends Activity> afterProcessDeath(ActivityController<? extends Activity> controller) {
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        Intent intent = throughAParcel(controller.get().getIntent(), Intent.CREATOR);
        // Parcelled extras need a class loader that knows Question to rebuild the question list,
        // and the saved Bundle below needs the same.
        intent.setExtrasClassLoader(Question.class.getClassLoader());
        Bundle state = throughAParcel(saved, Bundle.CREATOR);
        state.setClassLoader(Question.class.getClassLoader());
        // A new controller for the same activity class is set up with the restored intent and
        // state, much as the system does when it rebuilds a screen in a fresh process.
        return Robolectric.buildActivity(controller.get().getClass(), intent).setup(state);
    }

    @Test
    public void anExamRestoredInANewProcessGoesOnWithItsQuestionsAndResults() {
        ActivityController<? extends Activity> controller = exam("Practice Exam");
        answer(controller.get(), "Jupiter");
        press(confirm);
        // The first question was answered before process death, so the restored screen must show
        // question 2.
        ActivityController<? extends Activity> restored = afterProcessDeath(controller);
        Activity exam = restored.get();
        assertEquals("How many continents are there?", text(exam, R.id.tvQuestion));
        // the questions kept their category, Practice Exam (3)
        assertEquals(3, exam.getIntent().<Question>getParcelableArrayListExtra("QUESTIONS_LIST").get(0).getCategoryID());
        answer(exam, "Seven");
        press(confirm);
        answer(exam, "Carbon dioxide");
        press(confirm);
        press(confirm); // Show Result!
        assertEquals(3, results(exam).getCount());

        // Restoring the already restored controller checks that the results screen also survives a
        // second round trip.
        assertEquals(3, results(afterProcessDeath(restored).get()).getCount());
    }

    @Test
    public void aMockExamCountsDownMovesOnAtOnceAndScoresAtTheEnd() {
        Activity mock = exam("Mock Test").get();
        assertTrue(mock instanceof MockExamActivity);
        settle();
        // After one settled second the timer reads 09:5x, which shows the countdown starts from
        // ten minutes.
        assertTrue(text(mock, R.id.tvTimer).startsWith("09:5"));

        answer(mock, "Paris");
        // Unlike the practice exam, an answer moves straight to the next question with no dialog
        // to confirm.
        assertEquals("What is 7 x 8?", text(mock, R.id.tvQuestion));
        assertEquals("1", text(mock, R.id.tvNoOfAttemptedQuestions));
        answer(mock, "54");
        answer(mock, "Everest");
        // The expected score is 2/3: Paris and Everest are right, and 54 is wrong.
        assertTrue(dialogText(), dialogText().contains("You have scored \n2/3"));
        press(confirm);
        assertEquals(3, results(mock).getCount());

        // the countdown ended with the test
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Eleven minutes is past the ten-minute limit. An unchanged dialog count shows that no
        // timeout fired after the test had ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aMockExamEndsWhenTimeIsUp() {
        Activity mock = exam("Mock Test").get();
        answer(mock, "Paris");
        // Ten minutes after the start the time runs out with one answer given, which must score
        // 1/3 and hide the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(dialogText(), dialogText().contains("You have scored \n1/3"));
        assertEquals(View.GONE, mock.findViewById(R.id.tvTimer).getVisibility());
    }

    @Test
    public void aMockExamLeftOrRotatedKeepsOneCountdown() {
        ActivityController<? extends Activity> controller = exam("Mock Test");
        answer(controller.get(), "Paris");
        // Four minutes pass before the rotation, so after one more answer and a settle the timer
        // must read 05:, not a fresh ten minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        controller.recreate();
        Activity mock = controller.get();
        answer(mock, "56");
        settle();
        assertTrue(text(mock, R.id.tvTimer).startsWith("05:"));
        answer(mock, "Everest");
        assertTrue(dialogText(), dialogText().contains("You have scored \n3/3"));

        ActivityController<? extends Activity> left = exam("Mock Test");
        left.get().onBackPressed();
        press(confirm);
        assertTrue(left.get().isFinishing());
        // The left exam is taken through the rest of its lifecycle, so its teardown has run before
        // the clock is moved past the limit.
        left.pause().stop().destroy();
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        // No new dialog after eleven minutes shows that neither the finished exam nor the left one
        // still has a countdown running.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
