package com.tortetia.litegames;

/**
 * Interface for matching items from a key.
 */
public interface ItemMatcher2 {
    /**
     * Determines whether a key should match with an item.
     *
     * @param keyword The key of search.
     * @return {@code true}, if it is a match.
     */
    boolean matches(String keyword);
}
