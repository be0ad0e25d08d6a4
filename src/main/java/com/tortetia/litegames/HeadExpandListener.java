package com.tortetia.litegames;

/**
 * Told when a detail page's head expands or collapses, so the views below can follow.
 */
public interface HeadExpandListener {
    /**
     * @param expanded whether the head is now expanded
     * @param offset the height, in pixels, that the head grew or shrank by
     */
    void onHeadExpandChanged(boolean expanded, int offset);
}
