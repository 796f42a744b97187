/*
 * Holds one category row as values set once by the constructor and only read through getters. It
 * also answers three lookups about itself, each of which opens a fresh CategoryDB with the
 * caller's Context and passes this category's ID. The lookups share no state and need no call
 * order.
 */
package com.velrolor.i.Models;

import android.content.Context;

import com.velrolor.i.Database.CategoryDB;

import java.util.Date;

public class Category {

    private long ID;
    private String CategoryName;
    private boolean HasSubCategory;
    private long OptionID;
    private long BehaviorID;
    private long ParentCategoryID;
    private Date DateCreated;

    public Category(long ID, String categoryName, long optionID, boolean hasSubCategory, long behaviorID, long parentCategoryID, Date dateCreated) {
        this.ID = ID;
        this.CategoryName = categoryName;
        this.OptionID = optionID;
        this.HasSubCategory = hasSubCategory;
        this.BehaviorID = behaviorID;
        this.ParentCategoryID = parentCategoryID;
        this.DateCreated = dateCreated;
    }

    public long getID() {
        return ID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public long getOptionID() {
        return OptionID;
    }

    public boolean getHasSubCategory() {
        return HasSubCategory;
    }

    public long getBehaviorID() {
        return BehaviorID;
    }

    public long getParentCategoryID() {
        return ParentCategoryID;
    }

    public Date getDateCreated() {
        return DateCreated;
    }

    /**
     * BehaviorID is narrowed to int for this lookup, so only its low 32 bits reach CategoryDB.
     */
    public boolean isDataForCategoryPresent(Context context){
        CategoryDB db = new CategoryDB(context);
        return db.isDataForCategoryPresent(this.getID(),(int)this.getBehaviorID());
    }

    /**
     * The local and server counts come from two separate CategoryDB queries keyed by the same
     * category ID.
     */
    public int localSubCategoryCount(Context context){
        CategoryDB db = new CategoryDB(context);
        return db.localSubCategoryCount(this.getID());
    }

    public int serverSubCategoryCount(Context context){
        CategoryDB db = new CategoryDB(context);
        return db.serverSubCategoryCount(this.getID());
    }
}
