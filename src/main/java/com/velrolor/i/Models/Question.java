/*
 * Holds one multiple-choice question: the question text, four option strings, the answer, an
 * explanation, its category ID and a sequence number. It can be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor form a matched pair, and CREATOR lets
 * the framework rebuild instances from a parcel.
 */
package com.velrolor.i.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class Question implements Parcelable {

    private long ID;
    private int SequenceNo;
    private long CategoryID;
    private String QuestionData;
    private String OptionA;
    private String OptionB;
    private String OptionC;
    private String OptionD;
    private String Answer;
    private String Explanation;

    /**
     * Argument order puts sequenceNo before id, while the parcel writes ID first.
     */
    public Question(int sequenceNo, long id, long categoryID, String questionData, String optionA
            , String optionB, String optionC, String optionD, String answer, String explanation) {
        this.SequenceNo = sequenceNo;
        this.ID = id;
        this.CategoryID = categoryID;
        this.QuestionData = questionData;
        this.OptionA = optionA;
        this.OptionB = optionB;
        this.OptionC = optionC;
        this.OptionD = optionD;
        this.Answer = answer;
        this.Explanation = explanation;
    }

    public long getID() {
        return ID;
    }

    public long getCategoryID() {
        return CategoryID;
    }

    public int getSequenceNo() {
        return SequenceNo;
    }

    public String getQuestion() {
        return QuestionData;
    }

    public String getOptionA() {
        return OptionA;
    }

    public String getOptionB() {
        return OptionB;
    }

    public String getOptionC() {
        return OptionC;
    }

    public String getOptionD() {
        return OptionD;
    }

    public String getAnswer() {
        return this.Answer;
    }

    public String getExplanation() {

        // The literal text "null" counts as no explanation and yields an empty string; an
        // Explanation that is actually null throws NullPointerException here instead.
        if(this.Explanation.equals("null"))
            return "";

        return this.Explanation;
    }

    /**
     * String.equals makes the match exact and case-sensitive: with Answer "B", both "b" and "B "
     * return false. A null Answer throws.
     */
    public boolean IsAnswerCorrect(String answer){
        return this.Answer.equals(answer);
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them (long, int, long, then
     * seven strings), or values shift into the wrong fields.
     */
    protected Question(Parcel in) {
        ID = in.readLong();
        SequenceNo = in.readInt();
        CategoryID = in.readLong();
        QuestionData = in.readString();
        OptionA = in.readString();
        OptionB = in.readString();
        OptionC = in.readString();
        OptionD = in.readString();
        Answer = in.readString();
        Explanation = in.readString();
    }

    /**
     * The Android framework uses this to recreate Question objects and arrays from a Parcel; it
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class must be written here and read back at the same position in
        // the Parcel constructor.
        dest.writeLong(ID);
        dest.writeInt(SequenceNo);
        dest.writeLong(CategoryID);
        dest.writeString(QuestionData);
        dest.writeString(OptionA);
        dest.writeString(OptionB);
        dest.writeString(OptionC);
        dest.writeString(OptionD);
        dest.writeString(Answer);
        dest.writeString(Explanation);
    }
}
