/*
 * Mutable holder for a page range given by start and end index, plus a token and a name. Nothing
 * checks that the start is at most the end. The name can be set, but this class offers no getter
 * for it.
 */
package com.tortetia.litegames;

public class PageCursor {
    private int startIndex;
    private int endIndex;
    private String token;
    private String name;

    public PageCursor() {
    }

    public int getEndIndex() {
        return this.endIndex;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public String getToken() {
        return this.token;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }
}
