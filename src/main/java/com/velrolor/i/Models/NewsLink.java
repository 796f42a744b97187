/*
 * Holds one news link string with its ID and language ID; the constructor's newsLink argument is
 * kept in NewsLinkValue and returned by getNewsLink.
 */
package com.velrolor.i.Models;

public class NewsLink {

    private long ID;
    private String NewsLinkValue;
    private long languageID;

    public NewsLink(long ID, String newsLink, long languageID) {
        this.ID = ID;
        this.NewsLinkValue=newsLink;
        this.languageID = languageID;
    }

    public long getID() {
        return ID;
    }

    public String getNewsLink() {
        return this.NewsLinkValue;
    }

    public long getLanguageID() {
        return languageID;
    }
}
