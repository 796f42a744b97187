/*
 * Binds Question models to result_item rows that show the question text, four radio-button answers
 * and an explanation, reusing row views through a tag-held ViewHolder. The question text and
 * explanation are rendered as HTML, while the four options are set as plain text. Each option is
 * colored green when Question.IsAnswerCorrect accepts it and red otherwise. Its radio button is
 * checked exactly when it is green, so the check marks follow IsAnswerCorrect. The question's id
 * is stored as a Long tag on the question text view.
 */
package com.velrolor.i.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrolor.i.Models.Question;
import com.velrolor.i.R;

import java.util.List;

public class QuestionsListAdapter extends ArrayAdapter<Question> {
    /**
     * Every row is inflated from result_item, and the list dm backs getItem and the row count.
     */
    public QuestionsListAdapter(Context context, List<Question> dm) {
        super(context, R.layout.result_item, dm);
    }

    // View lookup cache
    private static class ViewHolder {
        TextView QuestionText;
        RadioButton rdOptionA;
        RadioButton rdOptionB;
        RadioButton rdOptionC;
        RadioButton rdOptionD;
        TextView ExplanationText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Question question = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A recycled row comes back with its old holder, so each field below has to be reset on
        // every call; the text, color and checked state of all four options are rewritten each
        // time.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.result_item, parent, false);
            viewHolder.QuestionText = (TextView) convertView
                    .findViewById(R.id.tvQuestion);
            viewHolder.rdOptionA = (RadioButton) convertView
                    .findViewById(R.id.rdOptionA);
            viewHolder.rdOptionB = (RadioButton) convertView
                    .findViewById(R.id.rdOptionB);
            viewHolder.rdOptionC = (RadioButton) convertView
                    .findViewById(R.id.rdOptionC);
            viewHolder.rdOptionD = (RadioButton) convertView
                    .findViewById(R.id.rdOptionD);
            viewHolder.ExplanationText = (TextView) convertView
                    .findViewById(R.id.tvExplanation);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // configure view holder
        viewHolder.QuestionText.setText(Html.fromHtml(question.getQuestion()));
        // Options are set as plain text, so any markup in them shows literally, unlike the
        // question and explanation.
        viewHolder.rdOptionA.setText(question.getOptionA());
        viewHolder.rdOptionB.setText(question.getOptionB());
        viewHolder.rdOptionC.setText(question.getOptionC());
        viewHolder.rdOptionD.setText(question.getOptionD());
        // The explanation is decoded twice, so text stored with escaped HTML such as "&lt;b&gt;"
        // first becomes "<b>" and then renders as bold.
        viewHolder.ExplanationText.setText(Html.fromHtml(Html.fromHtml(
                question.getExplanation()).toString()));

        //Set Colors
        int WrongColor = Color.RED;
        int CorrectColor = Color.GREEN;
        int ToBeChecked;
        // The chosen color also serves as the checked flag: ToBeChecked == CorrectColor is true
        // only when IsAnswerCorrect returned true. Each radio is set on its own, so more than one
        // can appear checked if more than one option is accepted.
        ToBeChecked = question.IsAnswerCorrect(question.getOptionA()) ? CorrectColor : WrongColor;
        viewHolder.rdOptionA.setTextColor(ToBeChecked);
        viewHolder.rdOptionA.setChecked(ToBeChecked == CorrectColor);
        ToBeChecked = question.IsAnswerCorrect(question.getOptionB()) ? CorrectColor : WrongColor;
        viewHolder.rdOptionB.setTextColor(ToBeChecked);
        viewHolder.rdOptionB.setChecked(ToBeChecked == CorrectColor);
        ToBeChecked = question.IsAnswerCorrect(question.getOptionC()) ? CorrectColor : WrongColor;
        viewHolder.rdOptionC.setTextColor(ToBeChecked);
        viewHolder.rdOptionC.setChecked(ToBeChecked == CorrectColor);
        ToBeChecked = question.IsAnswerCorrect(question.getOptionD()) ? CorrectColor : WrongColor;
        viewHolder.rdOptionD.setTextColor(ToBeChecked);
        viewHolder.rdOptionD.setChecked(ToBeChecked == CorrectColor);
        // The tag is a Long, so code that reads it back must cast to Long.
        viewHolder.QuestionText.setTag(Long.valueOf(question.getID()));
        // Return the completed view to render on screen
        return convertView;
    }
}
