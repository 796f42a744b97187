package com.velrolor.i.Models;

/**
 * Immutable language row of LanguageMst; its id selects the options shown for it.
 */
public class Language {

    private long ID;
    private String Language;

    /**
     * MainActivityKT sends this ID on as LANGUAGE_ID when the language is tapped.
     */
    public Language(long ID, String language) {
        this.ID = ID;
        this.Language = language;
    }

    public long getID() {
        return ID;
    }

    public String getLanguage() {
        return Language;
    }
}
