package com.velrolor.i.Models;

/**
 * Read-only pairing of an option with an item count; getOptionID exposes the misspelled OptitonID
 * field.
 */
public class OptionTrackingItem {
    private long OptitonID;
    private String OptionName;
    private int OptionItemCount;

    public OptionTrackingItem(long optitonID, String optionName, int optionItemCount) {
        OptitonID = optitonID;
        OptionName = optionName;
        OptionItemCount = optionItemCount;
    }

    public long getOptionID() {
        return OptitonID;
    }

    public String getOptionName() {
        return OptionName;
    }

    public int getOptionItemCount() {
        return OptionItemCount;
    }
}
