/*
 * Stores a counter for each option in OptionTrackingMst, pairing each option's _ID and name with a
 * ServerCounter value. GetOptionTrackingData reads every row back as OptionTrackingItem objects.
 * UpdateOptionTrackingData replaces the table's contents with a new list. OptionsDB joins this
 * table on _ID to attach the counter to each option.
 */
package com.velrolor.i.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velrolor.i.Models.OptionTrackingItem;

import java.io.IOException;
import java.util.ArrayList;

public class OptionTrackingDB {

    public static final String KEY_OPTION_ID="_ID";
    /**
     * The item count of OptionTrackingItem is stored in and read from the ServerCounter column.
     */
    public static final String KEY_ITEMCOUNT="ServerCounter";
    public static final String KEY_OPTION_NAME="OptionName";


    public static final String	DATABASE_TABLE="OptionTrackingMst";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    private DatabaseHelper myHelper;

    public OptionTrackingDB(Context ctx) {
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

    public OptionTrackingDB Open() throws SQLException
    {
        myDataBase=this.myHelper.openDatabase();
        return this;
    }

    public void Close(){
        this.myHelper.close();
    }

    /**
     * Returns one item per row, with the counter read as an int. The result is null for an empty
     * table or on any exception.
     */
    public ArrayList<OptionTrackingItem> GetOptionTrackingData(){

        String [] columns=new String[]{KEY_OPTION_ID,KEY_OPTION_NAME,KEY_ITEMCOUNT};

        int _ColumnIndex_OptionID,_ColumnIndex_optionName,_ColumnIndex_ItemCount;
        Cursor c = null;
        try {
            Open();
            c= myDataBase.query(DATABASE_TABLE,columns,null,null,null,null,null);

            ArrayList<OptionTrackingItem> _items=new ArrayList<OptionTrackingItem>();

            _ColumnIndex_OptionID=c.getColumnIndex(OptionTrackingDB.KEY_OPTION_ID);
            _ColumnIndex_optionName=c.getColumnIndex(OptionTrackingDB.KEY_OPTION_NAME);
            _ColumnIndex_ItemCount=c.getColumnIndex(OptionTrackingDB.KEY_ITEMCOUNT);


            for (c.moveToFirst();!c.isAfterLast();c.moveToNext())
            {
                long _optionID=c.getLong(_ColumnIndex_OptionID);
                String _optionName=c.getString(_ColumnIndex_optionName).trim();
                int _ItemCount=c.getInt(_ColumnIndex_ItemCount);
                _items.add(new OptionTrackingItem(_optionID,_optionName,_ItemCount));
            }
            Close();
            if (_items.size()>0 )
            {
                return _items;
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
     * Deletes every row and then inserts the given items on one connection. No transaction is
     * begun, so an exception partway leaves only the rows inserted before it.
     */
    public void UpdateOptionTrackingData(ArrayList<OptionTrackingItem> Items){


        try {
            Open();
            myDataBase.execSQL("delete from " + DATABASE_TABLE);

            for (OptionTrackingItem item : Items) {

                // Skip options already inserted in this pass
                String Query="select exists(select 1 from " + DATABASE_TABLE + " where _ID="+item.getOptionID()+")";

                Cursor _c =  myDataBase.rawQuery(Query, null);
                // exists() yields a single row holding 1 or 0. The cursor is closed on both paths
                // before the loop moves on.
                if(_c.moveToFirst() && _c.getInt(0) == 1) {
                    _c.close();
                    continue;
                }
                _c.close();
                ContentValues contentValues = new ContentValues();

                contentValues.put(KEY_OPTION_ID, item.getOptionID());
                contentValues.put(KEY_OPTION_NAME, item.getOptionName());
                contentValues.put(KEY_ITEMCOUNT, item.getOptionItemCount());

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
