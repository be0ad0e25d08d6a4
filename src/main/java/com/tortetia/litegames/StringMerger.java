package com.tortetia.litegames;

/**
 * Combines two strings into one; each implementation defines how.
 */
interface StringMerger {
    String merge(String param1, String param2);
}
