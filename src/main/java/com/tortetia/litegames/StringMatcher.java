package com.tortetia.litegames;

/**
 * Interface for different string matching strategies.
 */
public interface StringMatcher {
    /**
     * @param sourceString The original string.
     * @param patternString The pattern to match against the original string.
     * @return true if the string matches the pattern, false otherwise.
     */
    boolean matches(String sourceString, String patternString);
}
