/*
 * Runs a timed test that shows one question at a time from a list passed in the intent extras.
 * Each answer callback from QuestionFragment updates the attempted and correct counters. It then
 * shows the next QuestionFragment, or ends the test after the last question or when the countdown
 * runs out. Ending hides the header views and shows a score dialog that can open a
 * CorrectAnswersListFragment. The counters, flags, remaining time and the fragment in the
 * container go into the saved state bundle and are read back in onCreate.
 */
package com.velrolor.i;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.velrolor.i.Fragments.CorrectAnswersListFragment;
import com.velrolor.i.Fragments.QuestionFragment;
import com.velrolor.i.Models.Question;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MockExamActivity extends AppCompatActivity implements QuestionFragment.OnAnswerSelectedListener {
    /**
     * Stays -1 unless the intent supplies a value on first creation.
     */
    long SUBCATEGORY_ID = -1;
    /**
     * Zero-based index into mItems of the question on screen; it only grows, by one, after an
     * answer.
     */
    int CURRENT_QUES_NO = 0;
    int ATTEMPTED_QUES_COUNT = 0;
    int CORRECT_ANS_COUNT = 0;
    /**
     * Size of mItems, used both for the end-of-test check and as the score denominator.
     */
    int TOTAL_QUES_COUNT = 0;
    /**
     * Set once the last question is answered or time runs out; on restore it decides whether the
     * countdown is started again.
     */
    boolean IS_EXAM_OVER = false;
    boolean IS_ANSWERED = false;

    TextView QuestionNo, TotalNoofQuestions, NoOfAttemptedQuestions, tvQuestion, tvTimer;
    View tvSeparator;
    /**
     * Fragment currently placed in the container; saved under mContent and checked by
     * onBackPressed to choose between leaving at once and asking first.
     */
    Fragment CURRENT_FRAGMENT;
    String EXAM_NAME;
    ArrayList<Question> mItems;
    CountDownTimer newtimer;
    /**
     * Milliseconds remaining, refreshed on every tick so a saved state resumes close to where the
     * countdown was.
     */
    long TIME_LEFT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mockexam);

        SetReferenceBridge();

        Intent intent = getIntent();
        // On restore, the counters and flags are read back, the questions are taken again from the
        // intent and, while the test runs, the countdown goes on from the time that was left.
        // SUBCATEGORY_ID and EXAM_NAME come only from the intent in the else branch.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            //Restore the fragment's instance
            Fragment mContent = getFragmentManager().getFragment(savedInstanceState, "mContent");
            CURRENT_FRAGMENT = mContent;
            // Replace is used so the restored fragment is the only one in the container.
            fragmentTransaction.replace(R.id.Exam_fragment_container, mContent);
            fragmentTransaction.commit();

            CURRENT_QUES_NO = savedInstanceState.getInt("CURRENT_QUES_NO");
            ATTEMPTED_QUES_COUNT = savedInstanceState.getInt("ATTEMPTED_QUES_COUNT");
            CORRECT_ANS_COUNT = savedInstanceState.getInt("CORRECT_ANS_COUNT");
            IS_EXAM_OVER = savedInstanceState.getBoolean("IS_EXAM_OVER");
            IS_ANSWERED = savedInstanceState.getBoolean("IS_ANSWERED");
            // The question list is never put in the bundle; it is read again from the same intent
            // extras.
            mItems = intent.getExtras().getParcelableArrayList("QUESTIONS_LIST");
            TOTAL_QUES_COUNT = mItems.size();
            if (!IS_EXAM_OVER) startTimer(savedInstanceState.getLong("TIME_LEFT"));

        } else {
            if (intent != null) {
                Bundle bnd = intent.getExtras();
                SUBCATEGORY_ID = bnd.getLong("SUBCATEGORY_ID");
                EXAM_NAME = bnd.getString("EXAM_NAME");
                mItems = bnd.getParcelableArrayList("QUESTIONS_LIST");
                TOTAL_QUES_COUNT = mItems.size();
                TotalNoofQuestions.setText(String.valueOf(TOTAL_QUES_COUNT));
            }
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            // Starts the full countdown and adds the first question fragment.
            showQuestion(true);
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        //Save the fragment's instance state
        super.onSaveInstanceState(outState);
        // Stored under the same key, mContent, that onCreate passes to getFragment.
        getFragmentManager().putFragment(outState, "mContent", CURRENT_FRAGMENT);
        outState.putInt("CURRENT_QUES_NO", CURRENT_QUES_NO);
        outState.putInt("ATTEMPTED_QUES_COUNT", ATTEMPTED_QUES_COUNT);
        outState.putInt("CORRECT_ANS_COUNT", CORRECT_ANS_COUNT);
        outState.putBoolean("IS_EXAM_OVER", IS_EXAM_OVER);
        outState.putBoolean("IS_ANSWERED", IS_ANSWERED);
        // Holds the value from the latest tick, or the starting value if no tick has run yet.
        outState.putLong("TIME_LEFT", TIME_LEFT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A test that is left, or an activity that is recreated, stops its countdown.
        if (newtimer != null) newtimer.cancel();
    }
    /***********************************************************************
     * @MethodName SetReferenceBridge
     * @Description
     * This Method Links Java Reference variables
     * To Control variables Defined in Layout
     ***********************************************************************/

    private void SetReferenceBridge() {

        QuestionNo = (TextView) findViewById(R.id.tvQuestionNoVal);
        TotalNoofQuestions = (TextView) findViewById(R.id.tvNoOfTotalQuestions);
        NoOfAttemptedQuestions = (TextView) findViewById(R.id.tvNoOfAttemptedQuestions);
        tvQuestion = (TextView) findViewById(R.id.tvQuestionNo);
        tvSeparator = findViewById(R.id.tvSeparator);
        tvTimer = (TextView) findViewById(R.id.tvTimer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_menu, menu);

        MenuItem shareItem = menu.findItem(R.id.menu_item_share);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_item_share) {
            return true;
        } else if (itemId == android.R.id.home) {
            // The home arrow goes through the same confirmation as the back key.
            confirmExit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAnswerSelected(boolean isCorrectAnswer) {
        // Every callback counts as one attempt, since the activity moves on to the next question
        // or finishes right after it.
        ATTEMPTED_QUES_COUNT++;
        NoOfAttemptedQuestions.setText(String.valueOf(ATTEMPTED_QUES_COUNT));
        if (isCorrectAnswer) {
            CORRECT_ANS_COUNT++;
        }
        ProcessSelectedAnswer();
    }

    private void ProcessSelectedAnswer() {
        // The index is checked before it is advanced: with 10 questions, the answer to index 9
        // ends the test instead of showing index 10.
        if (CURRENT_QUES_NO >= (TOTAL_QUES_COUNT - 1)) {
            IS_EXAM_OVER = true;
        }
        if (IS_EXAM_OVER) {
            ProcessExamFinish();
        } else {
            CURRENT_QUES_NO++;
            showQuestion(false);
        }
    }

    private void ProcessExamFinish() {
        // The score is shown once: the countdown stops when the test ends by answering.
        newtimer.cancel();
        IS_EXAM_OVER = true;
        tvTimer.setVisibility(View.GONE);
        tvSeparator.setVisibility(View.GONE);
        tvQuestion.setVisibility(View.GONE);
        QuestionNo.setVisibility(View.GONE);
        NoOfAttemptedQuestions.setVisibility(View.GONE);
        TotalNoofQuestions.setVisibility(View.GONE);

        // For example, 7 correct out of 10 questions gives "7/10".
        String ScoreValue = String.valueOf(CORRECT_ANS_COUNT) + "/" + String.valueOf(TOTAL_QUES_COUNT);

        SweetAlertDialog dialog = new SweetAlertDialog(MockExamActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("Test Over!")
                .setCustomImage(new IconDrawable(MockExamActivity.this.getApplicationContext(), Iconify.IconValue.fa_star_half_o)
                        .colorRes(R.color.MyBlue).sizeDp(40))
                .setContentText("You have scored \n" + ScoreValue)
                .setCancelText("Leave Test!")
                .setConfirmText("Show Result!")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Leaving closes the activity without showing the answers list.
                        MockExamActivity.this.finish();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                        FragmentManager fragmentManager = MockExamActivity.this.getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(
                                R.anim.card_flip_right_in, R.anim.card_flip_right_out,
                                R.anim.card_flip_left_in, R.anim.card_flip_left_out);
                        // Built from the same mItems list the test was run on.
                        CorrectAnswersListFragment mCorrectAnswersListFragment = new CorrectAnswersListFragment(mItems);
                        CURRENT_FRAGMENT = mCorrectAnswersListFragment;
                        fragmentTransaction.replace(R.id.Exam_fragment_container, mCorrectAnswersListFragment);
                        // The back key does not pop this entry, because onBackPressed finishes the
                        // activity once this fragment is current.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });
        // Touching outside or pressing back cannot dismiss the score dialog, so one of its two
        // buttons must be chosen.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showQuestion(boolean firstQuestion) {
        if (firstQuestion) {
            // MockExamTimer is given in minutes
            int timerMillis = getResources().getInteger(R.integer.MockExamTimer) * 60 * 1000;
            startTimer(timerMillis);
        }
        // CURRENT_QUES_NO must be below mItems.size(); ProcessSelectedAnswer keeps it there by
        // ending the test at the last index.
        Question mCurrentQuestion = mItems.get(CURRENT_QUES_NO);
        // The header shows the question's own sequence number, not the list index.
        QuestionNo.setText(String.valueOf(mCurrentQuestion.getSequenceNo()));
        NoOfAttemptedQuestions.setText(String.valueOf(ATTEMPTED_QUES_COUNT));

        FragmentManager fragmentManager = MockExamActivity.this.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        QuestionFragment mQuestionFragment = new QuestionFragment(mCurrentQuestion);

        // The container is empty for the first question, so that fragment is added without
        // animation; each later question replaces the previous one with a flip.
        if (firstQuestion) {
            fragmentTransaction.add(R.id.Exam_fragment_container, mQuestionFragment);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.card_flip_left_in,
                    R.anim.card_flip_left_out);
            fragmentTransaction.replace(R.id.Exam_fragment_container, mQuestionFragment);
        }
        CURRENT_FRAGMENT = mQuestionFragment;
        fragmentTransaction.commit();

    }

    /**
     * Counts down the given milliseconds on tvTimer and ends the test when the time is up.
     */
    private void startTimer(long millis) {
        TIME_LEFT = millis;
        // Ticks every 1000 ms, and each tick rewrites both TIME_LEFT and the timer text.
        newtimer = new CountDownTimer(millis, 1000) {
                public void onTick(long millisUntilFinished) {
                    TIME_LEFT = millisUntilFinished;
                    // Shows minutes within the hour and seconds within the minute: 125 000 ms
                    // gives 2 minutes and 125 - 120 = 5 seconds, so "02:05".
                    String hms = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    tvTimer.setText(hms);
                }

                public void onFinish() {
                    // Running out of time ends the test the same way as answering the last
                    // question, with whatever counts were reached.
                    ProcessExamFinish();
                }

            }.start();
    }

    @Override
    public void onBackPressed() {
        // Once results are shown there is no test left to end, so back leaves without asking.
        if (CURRENT_FRAGMENT instanceof CorrectAnswersListFragment) {
            MockExamActivity.this.finish();
        } else {
            confirmExit();
        }
    }


    public void confirmExit() {
        new SweetAlertDialog(MockExamActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("This will end the test!")
                .setCancelText("No,don't cancel!")
                .setConfirmText("Yes,cancel it!")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Closing the dialog returns to the question, and the countdown keeps
                        // running meanwhile.
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Confirming finishes the activity, and onDestroy then stops the
                        // countdown.
                        MockExamActivity.this.finish();
                    }
                })
                .show();
    }

}
