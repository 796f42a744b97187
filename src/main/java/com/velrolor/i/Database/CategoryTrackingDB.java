/*
 * Keeps the CategoryTrackingMst table, which holds a name and a ServerCounter value for each
 * category, filled from a list passed in, and reads it back as CategoryTrackingItem objects. Both
 * methods open the database through the shared DatabaseHelper and close it in finally, printing
 * and swallowing any error. UpdateCategoryTrackingData replaces the table's whole contents.
 * CategoryDB.serverSubCategoryCount reads the ServerCounter column this class writes.
 */
package com.velrolor.i.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velrolor.i.Models.CategoryTrackingItem;

import java.io.IOException;
import java.util.ArrayList;

public class CategoryTrackingDB {
    public static final String KEY_CATEGORY_ID = "_ID";
    public static final String KEY_CATEGORY_NAME = "CategoryName";
    public static final String KEY_ITEMCOUNT = "ServerCounter";

    private DatabaseHelper myHelper;
    private final Context myContext;
    private SQLiteDatabase myDataBase;

    public static final String DATABASE_TABLE = "CategoryTrackingMst";

    /**
     * An IOException from createDataBase is printed and construction still completes.
     */
    public CategoryTrackingDB(Context context) {
        this.myContext = context;
        myHelper = DatabaseHelper.GetInstance(this.myContext);
        try {
            myHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public CategoryTrackingDB Open() throws SQLException {
        myDataBase = myHelper.openDatabase();
        return this;
    }

    public void Close() {
        myHelper.close();
    }

    /**
     * Reads every row with no filter or ordering and trims the spaces around each name. Returns
     * null for an empty table and on any error, so null covers both. A NULL name makes trim()
     * throw, which also ends in null.
     */
    public ArrayList<CategoryTrackingItem> GetCategoryTrackingData() {
        String[] theColumns = {KEY_CATEGORY_ID, KEY_CATEGORY_NAME, KEY_ITEMCOUNT};
        Cursor c = null;
        try {
            Open();
            c = myDataBase.query(DATABASE_TABLE, theColumns,
                    null, null, null, null, null);
            ArrayList<CategoryTrackingItem> CategoryTrackingData = new ArrayList<CategoryTrackingItem>();

            int idCategoryID = c.getColumnIndex(KEY_CATEGORY_ID);
            int idName = c.getColumnIndex(KEY_CATEGORY_NAME);
            int idItemCount = c.getColumnIndex(KEY_ITEMCOUNT);
            for (c.moveToFirst(); c.isAfterLast() == false; c.moveToNext()) {
                long CategoryID = c.getLong(idCategoryID);
                String CategoryName = c.getString(idName).trim();
                int CategoryItemCount = c.getInt(idItemCount);
                CategoryTrackingData.add(new CategoryTrackingItem(CategoryID, CategoryName, CategoryItemCount));
            }
            Close();
            if (CategoryTrackingData.size() <= 0) {
                return null;
            } else {
                return CategoryTrackingData;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (c != null) c.close();
            Close();
        }
    }

    /**
     * Clears the table, then inserts each item. No transaction wraps these statements, so if one
     * throws midway, the rows inserted before it stay and the delete is not undone.
     */
    public void UpdateCategoryTrackingData(ArrayList<CategoryTrackingItem> CategoryTrackingDataFromServer) {
        try {
            Open();
            myDataBase.execSQL("delete from " + DATABASE_TABLE);
            for (CategoryTrackingItem item : CategoryTrackingDataFromServer) {
                // Because the table starts empty, this check only skips an item whose CategoryID
                // appeared earlier in the same list, so the first occurrence wins; e.g. ids 4, 7,
                // 4 insert rows 4 and 7 and drop the second 4.
                String query = "select exists(select 1 from " + DATABASE_TABLE
                        + " where " + KEY_CATEGORY_ID + "="
                        + item.getCategoryID() + ")";
                Cursor c = myDataBase.rawQuery(query, null);
                // exists() always returns one row, so this condition is true exactly when the id
                // is not yet in the table.
                if (!(c.moveToFirst() && c.getInt(0) == 1)) {
                    ContentValues cv = new ContentValues();
                    cv.put(KEY_CATEGORY_ID, item.getCategoryID());
                    cv.put(KEY_CATEGORY_NAME, item.getCategoryName());
                    cv.put(KEY_ITEMCOUNT, item.getCategoryItemCount());
                    myDataBase.insert(DATABASE_TABLE, "", cv);
                }
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            Close();
        }
    }
}
