package com.huawei.fastapp.core;

/**
 * Holds whether the current fast app is being rebuilt and which page should be replaced
 *
 */
public class PageStatus {
    /**
     * One instance per process, shared through getInstance.
     */
    private static PageStatus INSTANCE = new PageStatus();
    /**
     * Whether the fast app is rebuilding
     */
    private boolean recreating;

    /**
     * This variable is used to determine the URI of the current page that needs to be overwritten
     */
    private String replacePageUri;

    /**
     * Whether there is a page to replace
     */
    private boolean replacePage;

    private PageStatus() {}

    public static PageStatus getInstance() {
        return INSTANCE;
    }

    public boolean isRecreating() {
        return recreating;
    }

    public String getReplacePageUri() {
        return replacePageUri;
    }

    /**
     * Kept separately from replacePageUri. hasReplacePage returns this flag without checking the
     * URI.
     */
    public void setHasReplacePage(boolean hasReplacePage) {
        this.replacePage = hasReplacePage;
    }

    public void setRecreating(boolean recreating) {
        this.recreating = recreating;
    }

    public boolean hasReplacePage() {
        return replacePage;
    }

    public void setReplacePageUri(String replacePageUri) {
        this.replacePageUri = replacePageUri;
    }
}
