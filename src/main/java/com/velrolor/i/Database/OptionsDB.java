/*
 * Builds the option list for one language by joining OptionsMst with two sources: a count of
 * top-level categories per option from CategoryMst, and the counter stored in OptionTrackingMst.
 * Each result row becomes an OptionsViewModel carrying both numbers, so a caller can compare the
 * local category count with the tracked counter. Open takes the connection straight from
 * getWritableDatabase rather than through the helper's openDatabase counter.
 */
package com.velrolor.i.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velrolor.i.OptionsViewModel;

import java.io.IOException;
import java.util.ArrayList;

public class OptionsDB {

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    private DatabaseHelper myHelper;

    public OptionsDB(Context ctx) {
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

    public OptionsDB Open() throws SQLException
    {
        myDataBase=this.myHelper.getWritableDatabase();
        return this;
    }

    public void Close(){
        this.myHelper.close();
    }

    /**
     * Returns one view model per option whose LanguageID matches. The result is null when nothing
     * matches or when the query throws.
     */
    public ArrayList<OptionsViewModel> GetOptions(Long languageid){
        Cursor c = null;
        try {
            Open();
            // Raw Query
            String _query="select E.ID as ID,E.OptionName as OptionName,E.OptionDescription as OptionDescription,E.LanguageID as LanguageID,E.OptionItemCount as OptionItemCount," +
                    "A.ServerCounter as ServerCounter from ( Select B._ID AS ID,B.OptionName as OptionName,B.OptionDescription as OptionDescription," +
                    "B.LanguageID as LanguageID,D.OptionItemCount as OptionItemCount from OptionsMst B left outer join( select distinct (OptionId) as OptionID,count(Categoryname)" +
                    "as OptionItemCount from CategoryMst where ParentCategory is null  group by OptionId)D on D.OptionID=B._ID )" +
                    " E left outer join OptionTrackingMst  A on A._ID=E.ID  Where E.LanguageID= %s";

            // The query's single %s is filled with the language ID. String.format prints a null
            // Long as null, giving LanguageID= null, which matches no row.
            _query=String.format(_query,languageid);

            // Subquery D counts CategoryMst rows with no ParentCategory for each OptionId. The
            // left outer joins keep options that have no such categories or no tracking row, with
            // those columns left NULL.
            c= myDataBase.rawQuery(_query,null);

            ArrayList<OptionsViewModel> _options=new ArrayList<OptionsViewModel>();

            for (c.moveToFirst();!c.isAfterLast();c.moveToNext())
            {
                long _optionID=c.getLong(c.getColumnIndex("ID"));
                String _optionName=c.getString(c.getColumnIndex("OptionName")).trim();
                String _optionDescription=c.getString(c.getColumnIndex("OptionDescription")).trim();
                // A NULL column read with getInt comes back as 0, so an option without top-level
                // categories or without a tracking row gets 0 for that count.
                int _optionItemCount=c.getInt(c.getColumnIndex("OptionItemCount"));
                int _serverCounter=c.getInt(c.getColumnIndex("ServerCounter"));
                _options.add(new OptionsViewModel(_optionID,_optionName,_optionDescription,languageid,_serverCounter,_optionItemCount));
            }

            Close();
            if (_options.size()>0 )
            {
                return _options;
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
