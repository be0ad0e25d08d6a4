/*
 * Predicate that decides whether a given ViewBinder meets some matching condition.
 */
package com.tortetia.litegames;

public interface ItemMatcher {
    boolean matches(ViewBinder binder);
}
