package com.tortetia.litegames;

/**
 * Matcher class defines a generic contract for matching elements.
 * Allows for customizable matching.
 *
 * @param <E> The type of elements that can be matched.
 */
public interface Matcher2<E> {
    /**
     * Null handling of check is left to each implementation.
     */
    boolean matches(E check);
}
