/*
 * Declares a single boolean test on a string, usable as a lambda.
 */
package com.tortetia.litegames;

/**
 * String predicate.
 */
public interface StringPredicate {
    boolean test(String v);
}
