/*
 * Reads and writes the CategoryMst table through the shared DatabaseHelper, which is asked to
 * create the database whenever an instance is built. Each query method opens the database itself
 * and closes it in finally, so callers don't call Open or Close around them. A failure is printed
 * and becomes a default return value (-1, false, 0 or null); in the void methods it is simply
 * swallowed. GetCategories and GetSubCategories run extra queries for each returned row: one
 * counts the row's children in CategoryMst, and one checks DataMst or QuestionMst for content,
 * chosen by BehaviorID. Each row is then packed into a CategoryViewModel. serverSubCategoryCount
 * reads the count column that CategoryTrackingDB writes, through the same helper.
 */
package com.velrolor.i.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velrolor.i.CategoryViewModel;
import com.velrolor.i.Models.Category;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CategoryDB {
    /**
     * Column names of CategoryMst; _ID is written from each category's own id on insert rather
     * than generated.
     */
    public static final String KEY_ROWID = "_ID";
    public static final String KEY_CATEGORY_NAME = "CategoryName";
    public static final String KEY_OPTIONID = "OptionID";
    public static final String KEY_HASSUBCATEGORY = "HasSubCategory";
    public static final String KEY_BEHAVIORID = "BehaviorID";
    public static final String KEY_PARENTCATEGORY = "ParentCategory";
    public static final String KEY_DATECREATED = "DateCreated";

    /**
     * Comes from DatabaseHelper.GetInstance; Close closes through this helper, which ends the
     * connection that Open obtained.
     */
    private DatabaseHelper myHelper;
    private final Context myContext;
    /**
     * Reassigned by every Open call and used only until the matching Close.
     */
    private SQLiteDatabase myDataBase;

    public static final String DATABASE_TABLE = "CategoryMst";

    /**
     * An IOException from createDataBase is printed and construction still completes, so it
     * surfaces later, when Open or a query fails.
     */
    public CategoryDB(Context context) {
        this.myContext = context;
        myHelper = DatabaseHelper.GetInstance(this.myContext);
        try {
            myHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public CategoryDB Open() throws SQLException {
        myDataBase = myHelper.openDatabase();
        return this;
    }

    public void Close() {
        myHelper.close();
    }

    /**
     * Joins CategoryMst to OptionsMst on OptionID = OptionsMst._ID and returns the BehaviorID of
     * the first row whose stored names match, or -1 when nothing matches or an error occurs. Only
     * the stored values are rtrimmed; the arguments are compared as given, so an argument with
     * trailing spaces finds no row.
     */
    public Integer GetCategoryTypeByCategoryNameAndOptionName(String CategoryNameFromDefinitionListPage, String SelectedOptionName) {
        Integer BehaviorID = -1;
        Cursor c = null;
        try {
            Open();
            String query = "Select %s  from %s a inner join %s b on a.%s=b.%s and rtrim(a.%s)=? and  rtrim(b.%s)=?";
            // Table and column names are spliced in with String.format, while the two names are
            // bound through the ? placeholders.
            String sql = String.format(query, KEY_BEHAVIORID,
                    DATABASE_TABLE, "OptionsMst",
                    KEY_OPTIONID, "_ID", KEY_CATEGORY_NAME, "OptionName");
            c = myDataBase.rawQuery(sql, new String[]{CategoryNameFromDefinitionListPage, SelectedOptionName});
            if (c.moveToFirst()) {
                BehaviorID = c.getInt(c.getColumnIndex(KEY_BEHAVIORID));
            }
            Close();
            return BehaviorID;
        } catch (Exception ex) {
            ex.printStackTrace();
            return BehaviorID;
        } finally {
            if (c != null) c.close();
            Close();
        }
    }

    /**
     * SQLite's exists() yields 1 or 0, so the result is true only when at least one CategoryMst
     * row has this OptionID. The id is concatenated into the SQL, so a null OptionID becomes
     * "=null", which matches no row and gives false.
     */
    public boolean OptionContainsCategory(Long OptionID) {
        boolean AddedCategory = false;
        Cursor c = null;
        try {
            Open();
            String query = "Select exists(Select 1  from "
                    + DATABASE_TABLE
                    + " where "
                    + KEY_OPTIONID
                    + "="
                    + OptionID
                    + ")";
            c = myDataBase.rawQuery(query, null);
            if (c.moveToFirst()) {
                if (c.getInt(0) == 1) {
                    AddedCategory = true;
                } else {
                    AddedCategory = false;
                }
            }
            Close();
            return AddedCategory;
        } catch (Exception ex) {
            ex.printStackTrace();
            return AddedCategory;
        } finally {
            if (c != null) c.close();
            Close();
        }
    }

    /**
     * Inserts one row per category in a single opened session. SQLiteDatabase.insert returns -1
     * instead of throwing on a constraint conflict such as an existing _ID, so such a row is not
     * written and the loop goes on.
     */
    public void InsertOrUpdateCategory(ArrayList<Category> AllCategories) {
        try {
            Open();
            for (Category category : AllCategories) {
                ContentValues cv = new ContentValues();
                cv.put(KEY_ROWID, category.getID());
                cv.put(KEY_CATEGORY_NAME, category.getCategoryName());
                // An option or parent id of -1 is stored as SQL NULL; GetCategories depends on
                // this, since it finds top-level categories with ParentCategory IS NULL.
                cv.put(KEY_OPTIONID, category.getOptionID() == -1 ? null : category.getOptionID());
                cv.put(KEY_HASSUBCATEGORY, category.getHasSubCategory());
                cv.put(KEY_BEHAVIORID, category.getBehaviorID());
                cv.put(KEY_PARENTCATEGORY, category.getParentCategoryID() == -1 ? null : category.getParentCategoryID());
                // Stored as text in yyyy-MM-dd HH:mm:ss form, which sorts in time order when
                // compared as strings.
                cv.put(KEY_DATECREATED, getDateTime(category.getDateCreated()));
                myDataBase.insert(DATABASE_TABLE, "", cv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            Close();
        }

    }

    /**
     * Removes every row of CategoryMst but keeps the table; errors are printed and ignored.
     */
    public void truncateTable() {
        try {
            Open();
            String sql = "DELETE FROM " + DATABASE_TABLE;
            myDataBase.execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            Close();
        }
    }

    /**
     * The date is formatted with Latin digits, whatever the device locale.
     */
    private String getDateTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.US);
        return dateFormat.format(date);
    }

    /**
     * Returns the top-level categories of one option (ParentCategory IS NULL), sorted by name, or
     * null if anything throws. An option with no categories gives an empty list, unlike
     * GetSubCategories, which returns null in that case.
     */
    public ArrayList<CategoryViewModel> GetCategories(Long OptionID) {
        Cursor c = null;
        try {
            Open();

            String query = "Select a.%s as %s, a.%s as %s,a.%s as %s, a.%s as %s,a.%s as %s from %s a "
                    + "where a.%s= %s "
                    + "and a.%s IS NULL" + " order by a." + KEY_CATEGORY_NAME;
            // OptionID is formatted into the SQL text with %s, so a null OptionID produces "=
            // null" and an empty result.
            String sql = String.format(query,
                    KEY_ROWID, "ID",
                    KEY_CATEGORY_NAME, "CategoryName",
                    KEY_HASSUBCATEGORY, "HasSubCategory",
                    KEY_BEHAVIORID, "BehaviorID",
                    KEY_PARENTCATEGORY, "ParentCategory",
                    DATABASE_TABLE,
                    KEY_OPTIONID, OptionID,
                    KEY_PARENTCATEGORY);
            c = myDataBase.rawQuery(sql, null);
            ArrayList<CategoryViewModel> categories = new ArrayList<CategoryViewModel>();
            long CategoryID;
            String CategoryName, SubCategoryLocalQuery, DataLocalQuery;
            Boolean HasSubCategory;
            long BehaviorID;
            long ParentCategory;
            // CurrentItemCount and IsDataPresent are declared outside the loop but reassigned for
            // every row, because COUNT(1) and the "Select 0" fallback always return exactly one
            // row.
            int CurrentItemCount = 0;
            Cursor SubCategoryLocalCounter, DataCounter;
            boolean IsDataPresent = false;
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                CategoryID = c.getLong(c.getColumnIndex("ID"));
                CategoryName = c.getString(c.getColumnIndex("CategoryName"));
                HasSubCategory = (c.getInt(c.getColumnIndex("HasSubCategory"))) > 0;
                BehaviorID = c.getLong(c.getColumnIndex("BehaviorID"));
                // Every row this query returns has a NULL ParentCategory, which Android's SQLite
                // cursor reads back as 0.
                ParentCategory = c.getLong(c.getColumnIndex("ParentCategory"));
                // Children are counted on the device by matching ParentCategory to this row's id;
                // e.g. a category with three stored subcategories gets CurrentItemCount 3.
                SubCategoryLocalQuery = "Select COUNT(1) AS CurrentItemCount from " + DATABASE_TABLE + " where " + KEY_PARENTCATEGORY + "=" + CategoryID;
                SubCategoryLocalCounter = myDataBase.rawQuery(SubCategoryLocalQuery, null);
                if (SubCategoryLocalCounter.moveToFirst()) {
                    CurrentItemCount = SubCategoryLocalCounter.getInt(SubCategoryLocalCounter.getColumnIndex("CurrentItemCount"));
                }
                SubCategoryLocalCounter.close();
                // BehaviorID decides where content is looked for: 1 checks DataMst, 3 and 5 check
                // QuestionMst, and any other value gives false. A count of zero means false, and
                // any positive count means true.
                switch ((int) BehaviorID) {
                    case 1:
                        DataLocalQuery = "Select COUNT(1) AS IsDataForCategoryPresent from DataMst where CategoryID=" + CategoryID;
                        DataCounter = myDataBase.rawQuery(DataLocalQuery, null);
                        if (DataCounter.moveToFirst()) {
                            IsDataPresent = DataCounter.getInt(DataCounter.getColumnIndex("IsDataForCategoryPresent")) != 0;
                        }
                        break;
                    case 3:
                    case 5:
                        DataLocalQuery = "Select COUNT(1) AS IsDataForCategoryPresent from QuestionMst where CategoryID=" + CategoryID;
                        DataCounter = myDataBase.rawQuery(DataLocalQuery, null);
                        if (DataCounter.moveToFirst()) {
                            IsDataPresent = DataCounter.getInt(DataCounter.getColumnIndex("IsDataForCategoryPresent")) != 0;
                        }
                        break;
                    default:
                        // This yields one 0 row, so IsDataPresent is false.
                        DataLocalQuery = "Select 0 AS IsDataForCategoryPresent";
                        DataCounter = myDataBase.rawQuery(DataLocalQuery, null);
                        if (DataCounter.moveToFirst()) {
                            IsDataPresent = DataCounter.getInt(DataCounter.getColumnIndex("IsDataForCategoryPresent")) != 0;
                        }
                        break;
                }
                // Every branch of the switch assigns DataCounter, so it is always non-null when it
                // is closed here.
                DataCounter.close();
                categories.add(new CategoryViewModel(CategoryID, CategoryName, OptionID, HasSubCategory, BehaviorID, ParentCategory, CurrentItemCount, IsDataPresent));
                c.moveToNext();
            }
            Close();
            return categories;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (c != null) c.close();
            Close();
        }
    }

    /**
     * Lists the direct children of CategoryID, sorted by name, with the same per-row counting as
     * GetCategories. OptionID plays no part in the query and is only copied into each result.
     */
    public ArrayList<CategoryViewModel> GetSubCategories(Long CategoryID, Long OptionID) {
        Cursor c = null;
        try {
            Open();
            String query = "Select a.%s as %s, a.%s as %s,a.%s as %s, a.%s as %s,a.%s as %s from %s a "
                    + "where  a.%s =%s"
                    + " order by a." + KEY_CATEGORY_NAME;
            String sql = String.format(query,
                    KEY_ROWID, "ID",
                    KEY_CATEGORY_NAME, "CategoryName",
                    KEY_HASSUBCATEGORY, "HasSubCategory",
                    KEY_BEHAVIORID, "BehaviorID",
                    KEY_PARENTCATEGORY, "ParentCategory",
                    DATABASE_TABLE,
                    KEY_PARENTCATEGORY, CategoryID);
            c = myDataBase.rawQuery(sql, null);
            ArrayList<CategoryViewModel> categories = new ArrayList<CategoryViewModel>();
            long SubCategoryID;
            String CategoryName, SubCategoryLocalQuery, DataLocalQuery;
            Boolean HasSubCategory;
            long BehaviorID;
            long ParentCategory;
            int CurrentItemCount = 0;
            Cursor SubCategoryLocalCounter, DataCounter;
            boolean IsDataPresent = false;
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                SubCategoryID = c.getLong(c.getColumnIndex("ID"));
                CategoryName = c.getString(c.getColumnIndex("CategoryName"));
                HasSubCategory = (c.getInt(c.getColumnIndex("HasSubCategory"))) > 0;
                BehaviorID = c.getLong(c.getColumnIndex("BehaviorID"));
                ParentCategory = c.getLong(c.getColumnIndex("ParentCategory"));
                SubCategoryLocalQuery = "Select COUNT(1) AS CurrentItemCount from " + DATABASE_TABLE + " where " + KEY_PARENTCATEGORY + "=" + SubCategoryID;
                SubCategoryLocalCounter = myDataBase.rawQuery(SubCategoryLocalQuery, null);
                if (SubCategoryLocalCounter.moveToFirst()) {
                    CurrentItemCount = SubCategoryLocalCounter.getInt(SubCategoryLocalCounter.getColumnIndex("CurrentItemCount"));
                }
                SubCategoryLocalCounter.close();
                switch ((int) BehaviorID) {
                    case 1:
                        DataLocalQuery = "Select COUNT(1) AS IsDataForCategoryPresent from DataMst where CategoryID=" + SubCategoryID;
                        DataCounter = myDataBase.rawQuery(DataLocalQuery, null);
                        if (DataCounter.moveToFirst()) {
                            IsDataPresent = DataCounter.getInt(DataCounter.getColumnIndex("IsDataForCategoryPresent")) != 0;
                        }
                        break;
                    case 3:
                    case 5:
                        DataLocalQuery = "Select COUNT(1) AS IsDataForCategoryPresent from QuestionMst where CategoryID=" + SubCategoryID;
                        DataCounter = myDataBase.rawQuery(DataLocalQuery, null);
                        if (DataCounter.moveToFirst()) {
                            IsDataPresent = DataCounter.getInt(DataCounter.getColumnIndex("IsDataForCategoryPresent")) != 0;
                        }
                        break;
                    default:
                        DataLocalQuery = "Select 0 AS IsDataForCategoryPresent";
                        DataCounter = myDataBase.rawQuery(DataLocalQuery, null);
                        if (DataCounter.moveToFirst()) {
                            IsDataPresent = DataCounter.getInt(DataCounter.getColumnIndex("IsDataForCategoryPresent")) != 0;
                        }
                        break;
                }
                DataCounter.close();
                categories.add(new CategoryViewModel(SubCategoryID, CategoryName, OptionID, HasSubCategory, BehaviorID, ParentCategory, CurrentItemCount, IsDataPresent));
                c.moveToNext();
            }
            Close();
            // Returns null both when there are no children and on error, so a caller can't tell
            // those two cases apart.
            if (categories.size() <= 0) {
                return null;
            } else {
                return categories;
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
     * Only behaviour type 1 is checked; every other type returns false.
     */
    public boolean isDataForCategoryPresent(Long CategoryID, int BehaviourType) {
        // For type 1 it runs exists() on DataMst and returns true only when that reports 1. For
        // other types it still opens the database, and finally closes it again.
        boolean isDataForCategoryPresent = false;
        Cursor c = null;
        try {
            Open();
            if (BehaviourType == 1) {
                String query = "Select exists(Select 1  from DataMst"
                        + " where CategoryID"
                        + "="
                        + CategoryID
                        + ")";
                c = myDataBase.rawQuery(query, null);
                if (c.moveToFirst()) {
                    if (c.getInt(0) == 1) {
                        isDataForCategoryPresent = true;
                    } else {
                        isDataForCategoryPresent = false;
                    }
                }
                Close();
            }
            return isDataForCategoryPresent;
        } catch (Exception ex) {
            ex.printStackTrace();
            return isDataForCategoryPresent;
        } finally {
            if (c != null) c.close();
            Close();
        }
    }

    /**
     * Counts the CategoryMst rows whose ParentCategory equals CategoryID, i.e. the subcategories
     * stored on the device; the > 0 check maps the count to itself or to 0.
     */
    public int localSubCategoryCount(Long CategoryID) {
        int localCount = 0;
        Cursor c = null;
        try {
            Open();
            String subCategoryLocalCountQuery = "Select count(1) from " + DATABASE_TABLE + " where " + KEY_PARENTCATEGORY + "=" + CategoryID;
            c = myDataBase.rawQuery(subCategoryLocalCountQuery, null);
            if (c.moveToFirst()) {
                if (c.getInt(0) > 0) {
                    localCount = c.getInt(0);
                } else {
                    localCount = 0;
                }
            }
            Close();
            return localCount;
        } catch (Exception ex) {
            ex.printStackTrace();
            return localCount;
        } finally {
            if (c != null) c.close();
            Close();
        }
    }

    /**
     * Reads ServerCounter from CategoryTrackingMst for this category. A missing tracking row, a
     * NULL value or a value of zero or less all give 0.
     */
    public int serverSubCategoryCount(Long CategoryID) {
        int serverCount = 0;
        Cursor c = null;
        try {
            Open();
            String subCategoryServerCountQuery = "Select " + CategoryTrackingDB.KEY_ITEMCOUNT + " from " + CategoryTrackingDB.DATABASE_TABLE + " where " + CategoryTrackingDB.KEY_CATEGORY_ID + "=" + CategoryID;
            c = myDataBase.rawQuery(subCategoryServerCountQuery, null);
            if (c.moveToFirst()) {
                if (c.getInt(0) > 0) {
                    serverCount = c.getInt(0);
                } else {
                    serverCount = 0;
                }
            }
            Close();
            return serverCount;
        } catch (Exception ex) {
            ex.printStackTrace();
            return serverCount;
        } finally {
            if (c != null) c.close();
            Close();
        }
    }
}
