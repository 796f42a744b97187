/*
 * Holds one option's id, name, description, language id and two item counts, all set by the
 * constructor and only read afterwards through getters.
 */
package com.velrolor.i;

public class OptionsViewModel {
    private long ID, LanguageID;
    private String OptionName;
    private String OptionDescription;
    private int ServerItemCount, CurrentItemCount;

    /**
     * The server count and current count are stored as given; nothing here compares them.
     */
    public OptionsViewModel(long id, String optionName, String optionDescription, long languageId, int iServerCount, int iCurrentCount) {
        this.ID = id;
        this.OptionName = optionName;
        this.OptionDescription = optionDescription;
        this.LanguageID = languageId;
        this.ServerItemCount = iServerCount;
        this.CurrentItemCount = iCurrentCount;
    }

    public long getID() {
        return ID;
    }

    public String getOptionName() {
        // Leading and trailing whitespace is removed on each read, while the stored name keeps it.
        return OptionName.trim();
    }

    public String getOptionDescription() {
        return OptionDescription;
    }

    public long getLanguageID() {
        return LanguageID;
    }

    public int getServerItemCount() {
        return ServerItemCount;
    }

    public int getCurrentItemCount() {
        return CurrentItemCount;
    }
}
