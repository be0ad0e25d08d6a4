/*
 * Contract of six string operations that each return the transformed string; replaceValue also
 * takes a replacement.
 */
package com.tortetia.litegames;

public interface StringTransformer3 {
    String encodeValue(String input);

    String decodeValue(String input);

    String hashValue(String input);

    String replaceValue(String input, String replacement);

    String escapeValue(String input);

    String unescapeValue(String input);
}
