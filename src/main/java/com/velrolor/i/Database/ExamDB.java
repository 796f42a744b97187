/*
 * Loads and stores exam questions in the QuestionMst table of the shared database. Each public
 * method opens a connection from DatabaseHelper, works on the table, and closes it in a finally
 * block. GetExam turns the rows for one category into Question objects numbered from one,
 * InsertOrUpdateQuestions writes Question objects back field by field, and truncateTable empties
 * the table. The column constants serve both as the query projection and as the ContentValues
 * keys, so they must match the table in the asset database.
 */
package com.velrolor.i.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velrolor.i.Models.Question;

import java.io.IOException;
import java.util.ArrayList;

public class ExamDB {

    public static final String KEY_ROWID="_ID";
    public static final String KEY_CATEGORYID="CategoryID";
    public static final String KEY_QUESTION="Question";
    public static final String KEY_OPTIONA="OptionA";
    public static final String KEY_OPTIONB="OptionB";
    public static final String KEY_OPTIONC="OptionC";
    public static final String KEY_OPTIOND="OptionD";
    public static final String KEY_ANSWER="Answer";
    public static final String KEY_EXPLANATION="Explanation";

    public static final String	DATABASE_TABLE="QuestionMst";
    /**
     * Same file name as DatabaseHelper's DB_NAME.
     */
    public static final String DATABASE_NAME="MAIN_DATABASE";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    private DatabaseHelper myHelper;

    /**
     * Makes sure the database file is in place before any query; an IOException is logged and
     * construction goes on.
     */
    public ExamDB(Context context) {
        this.myContext=context;
        this.myHelper= DatabaseHelper.GetInstance(myContext);
        try
        {
            myHelper.createDataBase();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }

    public ExamDB Open() throws SQLException
    {
        myDataBase=this.myHelper.openDatabase();
        return this;
    }

    public void Close(){
        this.myHelper.close();
    }

    /**
     * Returns one category's questions in cursor order, or null when there are none or when any
     * step throws. Callers therefore check for null, not for an empty list.
     */
    public ArrayList<Question> GetExam(Long CategoryID) {

        String[] Columns=new String[] {KEY_ROWID,KEY_CATEGORYID,KEY_QUESTION,KEY_OPTIONA,KEY_OPTIONB,KEY_OPTIONC,KEY_OPTIOND,KEY_ANSWER,KEY_EXPLANATION};
        int _ColumnIndex_Question, _ColumnIndex_OptionA,_ColumnIndex_OptionB,_ColumnIndex_OptionC,_ColumnIndex_OptionD,_ColumnIndex_Answer,_ColumnIndex_Explanation,_ColumnIndex_Id;
        Cursor c = null;
        try {
            Open();
            // No orderBy is passed, so the row order is whatever SQLite returns for this query.
            c= myDataBase.query(DATABASE_TABLE,Columns,KEY_CATEGORYID+"="+CategoryID,null,null,null,null);

            ArrayList<Question> _questions=new ArrayList<Question>();

            //Column Index
            _ColumnIndex_Id=c.getColumnIndex(ExamDB.KEY_ROWID);
            _ColumnIndex_Question=c.getColumnIndex(ExamDB.KEY_QUESTION);
            _ColumnIndex_OptionA=c.getColumnIndex(ExamDB.KEY_OPTIONA);
            _ColumnIndex_OptionB=c.getColumnIndex(ExamDB.KEY_OPTIONB);
            _ColumnIndex_OptionC=c.getColumnIndex(ExamDB.KEY_OPTIONC);
            _ColumnIndex_OptionD=c.getColumnIndex(ExamDB.KEY_OPTIOND);
            _ColumnIndex_Answer=c.getColumnIndex(ExamDB.KEY_ANSWER);
            _ColumnIndex_Explanation=c.getColumnIndex(ExamDB.KEY_EXPLANATION);

            int _counter=0;
            // On an empty cursor, moveToFirst leaves it past the last row, so the loop body never
            // runs.
            for (c.moveToFirst();!c.isAfterLast();c.moveToNext())
            {
                long id=c.getLong(_ColumnIndex_Id);
                // Each text column is trimmed. A NULL value makes getString return null and trim
                // throw, which ends in the catch, so the whole call returns null.
                String _question=c.getString(_ColumnIndex_Question).trim();
                String _optionA=c.getString(_ColumnIndex_OptionA).trim();
                String _optionB=c.getString(_ColumnIndex_OptionB).trim();
                String _optionC=c.getString(_ColumnIndex_OptionC).trim();
                String _optionD=c.getString(_ColumnIndex_OptionD).trim();
                String _answer=c.getString(_ColumnIndex_Answer).trim();
                String _explanation=c.getString(_ColumnIndex_Explanation).trim();
                // Example: three rows for category 7 become questions numbered 1, 2 and 3, each
                // also carrying its stored _ID. The numbering restarts at 1 on every call.
                _questions.add(new Question(++_counter,id,CategoryID,_question,_optionA,_optionB,_optionC,_optionD,_answer,_explanation));
            }

            Close();
            // An empty list is turned into null here.
            if (_questions.size()>0 )
            {
                return _questions;
            }
            else
                return null;

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        finally {
            if (c != null) c.close();
            Close();
        }

    }

    /**
     * Removes every question in every category with one DELETE.
     */
    public void truncateTable(){
        try {
            Open();
            myDataBase.execSQL("DELETE FROM " +DATABASE_TABLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            Close();
        }

    }

    /**
     * Uses a plain insert, not a replace. SQLiteDatabase.insert returns -1 instead of throwing
     * when the table rejects a row, for instance on a duplicate unique key, so that question is
     * dropped and the loop goes on.
     */
    public void InsertOrUpdateQuestions(ArrayList<Question> questions){
        try {
            Open();

            for(Question question : questions) {

                ContentValues contentValues = new ContentValues();
                contentValues.put(KEY_ROWID, question.getID());
                contentValues.put(KEY_CATEGORYID, question.getCategoryID());
                contentValues.put(KEY_QUESTION, question.getQuestion());
                contentValues.put(KEY_OPTIONA, question.getOptionA());
                contentValues.put(KEY_OPTIONB, question.getOptionB());
                contentValues.put(KEY_OPTIONC, question.getOptionC());
                contentValues.put(KEY_OPTIOND, question.getOptionD());
                contentValues.put(KEY_ANSWER, question.getAnswer());
                contentValues.put(KEY_EXPLANATION, question.getExplanation());

                myDataBase.insert(DATABASE_TABLE, "", contentValues);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            Close();
        }
    }

}
