/*
 * Runs one quiz over a list of questions passed in the intent extras. It shows one question
 * fragment at a time and counts attempted and correct answers as QuestionFragment reports each
 * choice. A choice opens a dialog that cannot be dismissed, and its confirm button calls
 * ProcessSelectedAnswer. That method either moves the index on and shows the next question, or
 * ends the exam with a score dialog and an optional list of correct answers. The counters, the
 * index and the current fragment are saved across recreation, and the questions are taken again
 * from the intent.
 */
package com.velrolor.i;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.velrolor.i.Fragments.CorrectAnswersListFragment;
import com.velrolor.i.Fragments.QuestionFragment;
import com.velrolor.i.Models.Question;

import java.util.ArrayList;

public class ExamActivity extends AppCompatActivity implements QuestionFragment.OnAnswerSelectedListener{

    /**
     * Keeps -1 unless a fresh start reads a value from the extras.
     */
    long SUBCATEGORY_ID = -1;
    String EXAM_NAME;
    /**
     * Zero-based index into mItems of the question on screen, not the question's displayed
     * sequence number.
     */
    int CURRENT_QUES_NO=0;
    int ATTEMPTED_QUES_COUNT=0;
    int CORRECT_ANS_COUNT=0;
    int TOTAL_QUES_COUNT=0;
    boolean IS_EXAM_OVER = false;
    boolean IS_ANSWERED= false;

    TextView QuestionNo,TotalNoofQuestions,NoOfAttemptedQuestions,tvQuestion,tvSeparator;
    ArrayList<Question> mItems;

    /**
     * The fragment most recently committed to the container. It is saved under "mContent", and
     * onBackPressed chooses between finishing and confirming based on its type.
     */
    Fragment CURRENT_FRAGMENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        // This must run after setContentView and before any code below touches the TextViews it
        // assigns.
        SetReferenceBridge();

        Intent i =getIntent();

        // On recreation the saved fragment is restored, counters reread and the questions taken
        // again from the intent.
        if(savedInstanceState!=null){
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // The key "mContent" must match the one used in onSaveInstanceState, or no fragment is
            // found.
            CURRENT_FRAGMENT = getFragmentManager().getFragment(savedInstanceState,"mContent");
            fragmentTransaction.replace(R.id.Exam_fragment_container,CURRENT_FRAGMENT);
            fragmentTransaction.commit();

            CURRENT_QUES_NO = savedInstanceState.getInt("CURRENT_QUES_NO");
            ATTEMPTED_QUES_COUNT= savedInstanceState.getInt("ATTEMPTED_QUES_COUNT");
            CORRECT_ANS_COUNT= savedInstanceState.getInt("CORRECT_ANS_COUNT");
            IS_EXAM_OVER= savedInstanceState.getBoolean("IS_EXAM_OVER");
            IS_ANSWERED= savedInstanceState.getBoolean("IS_ANSWERED");
            mItems = i.getExtras().getParcelableArrayList("QUESTIONS_LIST");
            // The total is recomputed from the list rather than read from the saved bundle.
            TOTAL_QUES_COUNT=mItems.size();
        }else{
            if (i != null) {

                Bundle b = i.getExtras();

                // Runs only on the first creation, so EXAM_NAME and SUBCATEGORY_ID are set only on
                // this path.
                SUBCATEGORY_ID = b.getLong("SUBCATEGORY_ID");
                EXAM_NAME = b.getString("EXAM_NAME");
                mItems = b.getParcelableArrayList("QUESTIONS_LIST");
                TOTAL_QUES_COUNT=mItems.size();
                TotalNoofQuestions.setText(String.valueOf(TOTAL_QUES_COUNT));
            }

            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

            // Passing true adds the first fragment into the empty container instead of replacing
            // one.
            showQuestion(true);
        }

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("BE90F59883E564ED96303FE106515FD8").build();
        mAdView.loadAd(adRequest);



    }

    private void setActionBarTitle(String title){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Exam");
        actionBar.setDisplayShowHomeEnabled(false);      // hide icon
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a reference to the current fragment so that onCreate can reattach it after
        // recreation.
        getFragmentManager().putFragment(outState,"mContent",CURRENT_FRAGMENT);
        outState.putInt("CURRENT_QUES_NO",CURRENT_QUES_NO);
        outState.putInt("ATTEMPTED_QUES_COUNT",ATTEMPTED_QUES_COUNT);
        outState.putInt("CORRECT_ANS_COUNT",CORRECT_ANS_COUNT);
        outState.putBoolean("IS_EXAM_OVER", IS_EXAM_OVER);
        outState.putBoolean("IS_ANSWERED",IS_ANSWERED);
    }

    private void SetReferenceBridge(){
        QuestionNo = (TextView)findViewById(R.id.tvQuestionNoVal);
        TotalNoofQuestions = (TextView)findViewById(R.id.tvNoOfTotalQuestions);
        NoOfAttemptedQuestions = (TextView)findViewById(R.id.tvNoOfAttemptedQuestions);
        tvQuestion = (TextView)findViewById(R.id.tvQuestionNo);
        tvSeparator = (TextView)findViewById(R.id.tvSeparator);
    }

    /**
     * Both buttons have null listeners, so either one only closes the dialog.
     */
    public void showDialog(Activity activity, String title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        if (title != null) builder.setTitle(title);

        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    @Override
        public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.action_menu, menu);

        menu.findItem(R.id.menu_item_share);

        // Returning true makes the inflated menu visible.
        return true;
    }

    private Intent getDefaultShareIntent(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
        intent.putExtra(Intent.EXTRA_TEXT, "Extra Text");
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The share item is consumed here and does nothing further.
        if(id == R.id.menu_item_share)
        {

            return true;
        }

        if (id == android.R.id.home) {
            confirmExit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Callback from QuestionFragment when an answer has been selected
    @Override
    public void onAnswerSelected(boolean isCorrect) {

        // Every answer counts as attempted, whether or not it is correct.
        ATTEMPTED_QUES_COUNT = ATTEMPTED_QUES_COUNT + 1;

        NoOfAttemptedQuestions.setText(String.valueOf(ATTEMPTED_QUES_COUNT));

        if (isCorrect)
        {
            CORRECT_ANS_COUNT=CORRECT_ANS_COUNT + 1;
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Correct answer!")
                    .setContentText("Click OK for next Question!")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            ProcessSelectedAnswer();
                        }
                    });
            // Because the dialog cannot be cancelled, the confirm button is the only way to close
            // it and advance.
            dialog.setCancelable(false);
            dialog.show();
        }
        else
        {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops wrong answer...")
                    .setContentText("Click next for next Question!")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            ProcessSelectedAnswer();
                        }
                    });
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private void ProcessSelectedAnswer(){

        // The exam ends once the index reaches the last question. With 5 questions, answering
        // index 4 sets IS_EXAM_OVER.
        if(CURRENT_QUES_NO >= (TOTAL_QUES_COUNT - 1))
            IS_EXAM_OVER = true;

        if(IS_EXAM_OVER){
            tvSeparator.setVisibility(View.GONE);
            tvQuestion.setVisibility(View.GONE);
            QuestionNo.setVisibility(View.GONE);
            NoOfAttemptedQuestions.setVisibility(View.GONE);
            TotalNoofQuestions.setVisibility(View.GONE);

            // For example, 3 correct answers out of 5 questions give "3/5".
            String score = String.valueOf(CORRECT_ANS_COUNT)+"/"+String.valueOf(TOTAL_QUES_COUNT);

            new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                    .setTitleText("Test Over!")
                    .setCustomImage(new IconDrawable(getApplicationContext(), Iconify.IconValue.fa_star_half_o).colorRes(R.color.MyBlue).sizeDp(40))
                    .setContentText("You have scored \n" + score)
                    .setCancelText("Leave Test!")
                    .setConfirmText("Show Result!")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // Leaving the test closes the activity straight from the score dialog.
                            finish();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();

                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                            fragmentTransaction.setCustomAnimations(R.anim.card_flip_right_in, R.anim.card_flip_right_out,
                                    R.anim.card_flip_left_in, R.anim.card_flip_left_out);
                            CorrectAnswersListFragment fragment = new CorrectAnswersListFragment(mItems);

                            // Setting this makes a later back press finish the activity instead of
                            // asking for confirmation.
                            CURRENT_FRAGMENT = fragment;

                            fragmentTransaction.replace(R.id.Exam_fragment_container, fragment);

                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();

                        }
                    })
                    .show();

            // Returning here leaves CURRENT_QUES_NO on the last question, so the list is never
            // read past its end.
            return;
        }

        // The index moves on only while questions remain, so showQuestion always reads a valid
        // position.
        CURRENT_QUES_NO = CURRENT_QUES_NO + 1;
        showQuestion(false);
    }

    /**
     * Reads mItems at CURRENT_QUES_NO, so the list must hold at least CURRENT_QUES_NO+1 items. It
     * updates the header labels and then commits a new QuestionFragment for that question.
     */
    public void showQuestion(boolean IsFirstQuestion)
    {


        Question q = mItems.get(CURRENT_QUES_NO);

        QuestionNo.setText(String.valueOf(q.getSequenceNo()));
        NoOfAttemptedQuestions.setText(String.valueOf(ATTEMPTED_QUES_COUNT));


            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            QuestionFragment fragment = new QuestionFragment(q);

            // The first call has nothing to replace, so it adds the fragment. Later calls replace
            // the current fragment with a card-flip animation.
            if(IsFirstQuestion){
               fragmentTransaction.add(R.id.Exam_fragment_container, fragment);
            }
            else{
                fragmentTransaction.setCustomAnimations(R.anim.card_flip_left_in, R.anim.card_flip_left_out);
                fragmentTransaction.replace(R.id.Exam_fragment_container, fragment);
            }
            CURRENT_FRAGMENT = fragment;
            // Each question goes on the back stack, but onBackPressed below never calls super, so
            // the back key does not pop these entries.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

    }

    @Override
    public void onBackPressed()
    {
        // Once the results list is showing, back simply finishes the activity. During the quiz it
        // asks for confirmation first.
        if((CURRENT_FRAGMENT instanceof CorrectAnswersListFragment))
        {
            finish();
        }
        else
        {
            confirmExit();
        }
    }

    /**
     * Shows a warning dialog. "No" cancels the dialog and leaves the quiz running, and "Yes"
     * finishes the activity and discards progress.
     */
    public void confirmExit(){
        new SweetAlertDialog(ExamActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("This will end the test!")
                .setCancelText("No,don't cancel!")
                .setConfirmText("Yes,cancel it!")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        finish();
                    }
                })
                .show();
    }

}
