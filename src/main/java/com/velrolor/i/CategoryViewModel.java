/*
 * Holds the data for one category, set once through the eight-argument constructor and read back
 * through getters. There are no setters, so every value stays fixed after construction.
 */
package com.velrolor.i;

public class CategoryViewModel {
    private long ID;
    private String CategoryName;
    private long OptionID;
    private boolean HasSubCategory;
    private long BehaviorID;
    private long ParentCategoryID;
    private int CurrentItemCount;
    private boolean IsDataForCategoryPresent;

    /**
     * Argument order must match this signature exactly.
     */
    public CategoryViewModel(long _ID, String _CategoryName, long _OptionID, boolean _HasSubCategory, long _BehaviorID, long _ParentCategoryID, int _CurrentItemCount, boolean _IsDataForCategoryPresent) {
        // The parameters include four longs and two booleans, so swapping two of the same type,
        // such as OptionID and BehaviorID, still compiles but stores the values in the wrong
        // fields.
        this.ID = _ID;
        this.CategoryName = _CategoryName;
        this.OptionID = _OptionID;
        this.HasSubCategory = _HasSubCategory;
        this.BehaviorID = _BehaviorID;
        this.ParentCategoryID = _ParentCategoryID;
        this.CurrentItemCount = _CurrentItemCount;
        this.IsDataForCategoryPresent = _IsDataForCategoryPresent;
    }

    public long getID() {
        return this.ID;
    }

    public String getCategoryName() {
        return this.CategoryName;
    }

    public long getOptionID() {
        return this.OptionID;
    }

    public boolean getHasSubCategory() {
        return this.HasSubCategory;
    }

    public long getBehaviorID() {
        return this.BehaviorID;
    }

    public long getParentCategoryID() {
        return this.ParentCategoryID;
    }

    public int getCurrentItemCount() {
        return this.CurrentItemCount;
    }

    public boolean getIsDataForCategoryPresent() {
        return this.IsDataForCategoryPresent;
    }

}
