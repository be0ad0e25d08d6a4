/*
 * Holds one process-wide keyword that callers set and later test candidate strings against for an
 * exact match.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

public class KeywordHolder {
    private static KeywordHolder instance;
    private static final Object lock = new Object();
    private String keyword;

    private KeywordHolder() {
    }

    /**
     * Lazily creates the single instance, guarded by the class monitor.
     */
    public static synchronized KeywordHolder getInstance() {
        KeywordHolder keywordHolder;
        synchronized (KeywordHolder.class) {
            if (instance == null) {
                instance = new KeywordHolder();
            }
            keywordHolder = instance;
        }
        return keywordHolder;
    }

    /**
     * A null or empty candidate never matches, even when the stored keyword is also empty.
     * Otherwise the comparison is exact and case-sensitive.
     */
    public boolean matchesKeyword(String candidate) {
        synchronized (lock) {
            if (TextUtils.isEmpty(candidate)) {
                return false;
            }
            return candidate.equals(this.keyword);
        }
    }

    public void setKeyword(String keyword) {
        synchronized (lock) {
            this.keyword = keyword;
        }
    }
}
