package com.tortetia.litegames;

/**
 * The top-level SEARCH and SearchTypeConstants.SEARCH hold the same string.
 */
public final class SearchConstants {
    public static final String SEARCH = "Search";
    public static final class SearchTypeConstants {
        public static final String SEARCH = "Search";
    }
    public static final class HotWordConstants {
        public static final String HOT_WORD = "HotWord";
    }
}
