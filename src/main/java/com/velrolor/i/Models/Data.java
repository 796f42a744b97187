/*
 * Ties one string payload to its own ID and to the owning category by CategoryID; the values are
 * set once and only read.
 */
package com.velrolor.i.Models;

public class Data {

    private long ID;
    private long CategoryID;
    private String Data;

    public Data(long ID, long categoryID, String data) {
        this.ID = ID;
        this.CategoryID = categoryID;
        this.Data = data;
    }

    public long getID() {
        return ID;
    }

    public long getCategoryID() {
        return CategoryID;
    }

    public String getData() {
        return Data;
    }
}
