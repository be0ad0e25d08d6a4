/*
 * Mutable holder for a paging position: the current page index, the total page count and a page
 * token. Setters store values without any validation.
 */
package com.tortetia.litegames;

public class PageState {
    private int pageIndex;
    private int pageCount;
    private String pageToken;

    public int getPageCount() {
        return this.pageCount;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public String getPageToken() {
        return this.pageToken;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }
}
