/*
 * Holds a legend entry: an int ID, a title and an int drawable resource ID. The fields are
 * package-private, so same-package code can change them directly.
 */
package com.velrolor.i.Models;

public class Legend {
    int LegendID;
    String LegendTitle;
    int DrawableResourceID;

    public Legend(int legendID, String legendTitle, int drawableResourceID) {
        LegendID = legendID;
        LegendTitle = legendTitle;
        DrawableResourceID = drawableResourceID;
    }

    public int getLegendID() {
        return LegendID;
    }

    public String getLegendTitle() {
        return LegendTitle;
    }

    public int getDrawableResourceID() {
        return DrawableResourceID;
    }
}
