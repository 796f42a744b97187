/*
 * Reads and writes rows of the DataMst table in the shared database that DatabaseHelper copies
 * from the app's assets. The constructor gets the helper singleton and makes sure the database
 * file exists. Each public operation then opens a connection through the helper, runs its query or
 * writes, and calls Close in a finally block, so callers never call Open or Close themselves. Both
 * write methods replace a row that has the same key, so loading the same data twice leaves one row
 * per ID.
 */
package com.velrolor.i.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velrolor.i.Models.Data;

import java.io.IOException;
import java.util.ArrayList;

public class DataDB {

    public static final String KEY_ROWID="_ID";
    public static final String KEY_CATEGORYID="CategoryID";
    public static final String KEY_DATA="Data";

    public static final String DATABASE_TABLE="DataMst";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    private DatabaseHelper myHelper;

    /**
     * An IOException from the copy step is only logged here; a failed asset copy surfaces as the
     * Error thrown by createDataBase instead.
     */
    public DataDB(Context ctx){
        this.myContext=ctx;
        this.myHelper=DatabaseHelper.GetInstance(myContext);

        try
        {
            myHelper.createDataBase();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }

    public DataDB Open() throws SQLException
    {
        myDataBase=this.myHelper.openDatabase();
        return this;
    }

    public void Close(){
       this.myHelper.close();
    }


    /**
     * Returns the trimmed Data text of the first row whose CategoryID equals categoryID. If there
     * is no such row, reading the empty cursor throws, and the exception is caught, so the result
     * stays an empty string.
     */
    public String GetData(Long categoryID){



        String[] columns=new String[]{KEY_ROWID,KEY_DATA};
        String _Result="";

        int ColumnDataIndex=0;
        Cursor c = null;
        try {
            Open();
            // The ID is joined into the selection text as a number. A null categoryID gives the
            // clause CategoryID=null, which matches no row.
            c= myDataBase.query(DATABASE_TABLE,columns,KEY_CATEGORYID+"="+categoryID,null,null,null,null);

            ColumnDataIndex=c.getColumnIndex(KEY_DATA);

            if (c!=null)
            {
                c.moveToFirst();
                _Result=c.getString(ColumnDataIndex).trim();
            }
            Close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (c != null) c.close();
            Close();
        }
        return _Result;
    }

    /**
     * Removes every row of DataMst with a plain DELETE, leaving the table itself in place.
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
     * Writes every item inside one open and close. CONFLICT_REPLACE deletes a row with a clashing
     * key before inserting, so an item whose ID is already stored overwrites it. An exception
     * stops the loop, and the rows written before it are kept.
     */
    public void bulkInsertOrUpdate(ArrayList<Data> items) {
        try {
            Open();

            for(Data item : items){
                ContentValues contentValues = new ContentValues();
                contentValues.put(KEY_ROWID, item.getID());
                contentValues.put(KEY_CATEGORYID, item.getCategoryID());
                contentValues.put(KEY_DATA, item.getData());

                myDataBase.insertWithOnConflict(DATABASE_TABLE, "", contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            Close();
        }
    }

    public void InsertOrUpdateData(Data item) {
        try {
            Open();

            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_ROWID,item.getID());
            contentValues.put(KEY_CATEGORYID,item.getCategoryID());
            contentValues.put(KEY_DATA,item.getData());

            myDataBase.insertWithOnConflict(DATABASE_TABLE, "", contentValues,SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            Close();
        }
    }

}
