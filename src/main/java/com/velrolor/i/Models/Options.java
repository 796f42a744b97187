/*
 * Holds one option's ID, name, description and language ID, set once by the constructor. The
 * fields are declared after the constructor, which has no effect because none of them has an
 * initializer.
 */
package com.velrolor.i.Models;

public class Options {
    public Options(long ID, String optionName, String optionDescription, long languageID) {
        this.ID = ID;
        this.OptionName = optionName;
        this.OptionDescription = optionDescription;
        this.LanguageID = languageID;
    }

    private long ID;
    private String OptionName;
    private String OptionDescription;
    private long LanguageID;

    public long getID() {
        return ID;
    }

    public String getOptionName() {
        return OptionName;
    }

    public String getOptionDescription() {
        return OptionDescription;
    }

    public long getLanguageID() {
        return LanguageID;
    }
}
