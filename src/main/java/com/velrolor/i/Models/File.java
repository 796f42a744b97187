/*
 * Holds one downloadable item: an ID, display name, download link string and owning category ID,
 * set in the constructor. The class shares its simple name with java.io.File, so code using both
 * must qualify one.
 */
package com.velrolor.i.Models;

public class File {

    private long ID;
    private String name;
    private String downloadLink;
    private long categoryID;

    public File(long ID, String name, String downloadLink, long categoryID) {
        this.ID = ID;
        this.name = name;
        this.downloadLink = downloadLink;
        this.categoryID = categoryID;
    }

    public long getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public long getCategoryID() {
        return categoryID;
    }
}
