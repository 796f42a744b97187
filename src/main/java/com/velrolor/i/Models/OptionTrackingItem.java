/*
 * Values come only from the constructor and are read through getters, like CategoryTrackingItem
 * but keyed by option ID and name; the count is kept exactly as passed.
 */
package com.velrolor.i.Models;

/**
 * Read-only pairing of an option with an item count.
 */
public class OptionTrackingItem {
    private long OptionID;
    private String OptionName;
    private int OptionItemCount;

    public OptionTrackingItem(long optionID, String optionName, int optionItemCount) {
        OptionID = optionID;
        OptionName = optionName;
        OptionItemCount = optionItemCount;
    }

    public long getOptionID() {
        return OptionID;
    }

    public String getOptionName() {
        return OptionName;
    }

    public int getOptionItemCount() {
        return OptionItemCount;
    }
}
