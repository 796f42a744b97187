/*
 * Shows one multiple-choice question with four radio options, and tells the host activity whether
 * the checked option is correct. The question reaches the fragment through its arguments under
 * "QUESTION" and is read back in onCreate. onViewCreated binds the views, fills in the texts and
 * registers the check listener. On each change the checked option's text goes to
 * Question.IsAnswerCorrect, and the boolean result goes to the host through
 * OnAnswerSelectedListener.
 */
package com.velrolor.i.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrolor.i.Models.Question;
import com.velrolor.i.R;

public class QuestionFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    TextView QuestionText;
    RadioButton OptionA;
    RadioButton OptionB;
    RadioButton OptionC;
    RadioButton OptionD;
    RadioGroup Answers;
    Question question;

    /**
     * The system rebuilds the fragment with the no-argument constructor; the question then comes
     * back from the arguments.
     */
    public QuestionFragment() {}

    public QuestionFragment(Question q) {
        question = q;
        Bundle args = new Bundle();
        args.putParcelable("QUESTION", q);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        // Needs arguments holding "QUESTION"; without them getArguments() is null.
        question = getArguments().getParcelable("QUESTION");
        setRetainInstance(true);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        QuestionText = (TextView) view.findViewById(R.id.tvQuestion);
        OptionA = (RadioButton) view.findViewById(R.id.rdOptionA);
        OptionB = (RadioButton) view.findViewById(R.id.rdOptionB);
        OptionC = (RadioButton) view.findViewById(R.id.rdOptionC);
        OptionD = (RadioButton) view.findViewById(R.id.rdOptionD);
        Answers = (RadioGroup) view.findViewById(R.id.rgAnswers);
        // The question text is parsed as HTML so its markup renders, while the four options are
        // set as plain text.
        QuestionText.setText(Html.fromHtml(question.getQuestion()));
        OptionA.setText(question.getOptionA());
        OptionB.setText(question.getOptionB());
        OptionC.setText(question.getOptionC());
        OptionD.setText(question.getOptionD());

        // The listener is registered only after the texts are filled in.
        Answers.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stays empty when checkedId is none of the four IDs, for example -1 after the group is
        // cleared, and the empty string is still passed to IsAnswerCorrect.
        String answerSelected = "";
        switch (checkedId) {
            case R.id.rdOptionA:
                // The answer is judged by the option's displayed text, so it must match what
                // IsAnswerCorrect compares against.
                answerSelected = OptionA.getText().toString();
                break;
            case R.id.rdOptionB:
                answerSelected = OptionB.getText().toString();
                break;
            case R.id.rdOptionC:
                answerSelected = OptionC.getText().toString();
                break;
            case R.id.rdOptionD:
                answerSelected = OptionD.getText().toString();
                break;
        }

        boolean isCorrect = question.IsAnswerCorrect(answerSelected);
        try {
            //communicate with parent(Activity) and pass in the required parameters
            QuestionFragment.OnAnswerSelectedListener listener = (QuestionFragment.OnAnswerSelectedListener) getActivity();
            // The host activity must implement OnAnswerSelectedListener; otherwise only a toast
            // appears and the answer is not reported.
            listener.onAnswerSelected(isCorrect);
        } catch (ClassCastException e) {
            Toast.makeText(this.getActivity(),    "Interface not implemented...", Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnAnswerSelectedListener {
        void onAnswerSelected(boolean isCorrect);
    }
}
