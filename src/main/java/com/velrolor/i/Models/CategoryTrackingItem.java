/*
 * Pairs a category's ID and name with an item count, all fixed in the constructor and only read
 * back through getters; the count is stored as given, unchecked.
 */
package com.velrolor.i.Models;

public class CategoryTrackingItem {
    private long CategoryID;
    private String CategoryName;
    private int CategoryItemCount;

    public CategoryTrackingItem(long categoryID, String categoryName, int categoryItemCount) {
        CategoryID = categoryID;
        CategoryName = categoryName;
        CategoryItemCount = categoryItemCount;
    }

    public long getCategoryID() {
        return CategoryID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public int getCategoryItemCount() {
        return CategoryItemCount;
    }
}
