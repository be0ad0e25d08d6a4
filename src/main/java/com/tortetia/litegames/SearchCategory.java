/*
 * Single shared logger instance tagged "Search", passing 1 to the Logger constructor.
 */
package com.tortetia.litegames;

public class SearchCategory extends Logger {
    public static final SearchCategory SEARCH = new SearchCategory();

    /**
     * 私有构造函数
     */
    private SearchCategory() {
        super("Search", 1);
    }
}
