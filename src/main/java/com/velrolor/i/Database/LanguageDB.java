/*
 * Reads the whole LanguageMst table into Language objects, each holding a row's _ID and trimmed
 * name. Like the other table classes, it gets the shared DatabaseHelper, makes sure the asset
 * database has been copied, and opens and closes a connection around its single query.
 */
package com.velrolor.i.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velrolor.i.Models.Language;

import java.io.IOException;
import java.util.ArrayList;

public class LanguageDB {

    public static final String KEY_ROWID="_ID";
    public static final String KEY_LANGUAGE="Language";

    public static final String	DATABASE_TABLE="LanguageMst";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    private DatabaseHelper myHelper;

    public LanguageDB(Context ctx) {
        this.myContext=ctx;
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

    public LanguageDB Open() throws SQLException
    {
        myDataBase=this.myHelper.openDatabase();
        return this;
    }

    public void Close(){
        this.myHelper.close();
    }

    /**
     * Returns languages in cursor order. The result is null when the table is empty or when the
     * read throws, for example on a NULL Language value.
     */
    public ArrayList<Language> GetLanguages(){

        int _ColumnIndex_Id,_ColumnIndex_Language;
        Cursor c = null;
        try {
            Open();
            c= myDataBase.query(DATABASE_TABLE,null,null,null,null,null,null);

            ArrayList<Language> _languages=new ArrayList<Language>();

            // Indexes are looked up by name because the query selects all columns, so the column
            // order comes from the table definition.
            _ColumnIndex_Id=c.getColumnIndex(LanguageDB.KEY_ROWID);
            _ColumnIndex_Language=c.getColumnIndex(LanguageDB.KEY_LANGUAGE);

            for (c.moveToFirst();!c.isAfterLast();c.moveToNext())
            {
                long id=c.getLong(_ColumnIndex_Id);
                String _language=c.getString(_ColumnIndex_Language).trim();
                _languages.add(new Language(id,_language));
            }
            Close();
            if (_languages.size()>0 )
            {
                return _languages;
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
}
