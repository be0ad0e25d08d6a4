/*
 * Lookup table of the single-character operator and punctuation symbols. It also turns packed
 * operator codes back into text.
 */
package com.tortetia.litegames;

public class SymbolTable {
    /**
     * Indexed by character code; 0 marks a non-symbol, and codes 0 to 126 fit.
     */
    public static final char[] SYMBOLS = new char[127];
    static {
        SYMBOLS[':'] = ':';
        SYMBOLS['.'] = '.';
        SYMBOLS[';'] = ';';
        SYMBOLS['('] = '(';
        SYMBOLS[')'] = ')';
        SYMBOLS['['] = '[';
        SYMBOLS[']'] = ']';
        SYMBOLS['{'] = '{';
        SYMBOLS['}'] = '}';
        SYMBOLS[','] = ',';
        SYMBOLS['='] = '=';
        SYMBOLS['?'] = '?';
        SYMBOLS['|'] = '|';
        SYMBOLS['&'] = '&';
        SYMBOLS['!'] = '!';
        SYMBOLS['>'] = '>';
        SYMBOLS['<'] = '<';
        SYMBOLS['+'] = '+';
        SYMBOLS['-'] = '-';
        SYMBOLS['*'] = '*';
        SYMBOLS['/'] = '/';
        SYMBOLS['%'] = '%';
    }

    public static String toSymbol(int op) {
        // Two-character operators pack the first char in the high 16 bits, e.g. ('<' << 16) | '='
        // gives "<=". A zero high half means a single character.
        int ch1 = op >>> 16;
        if (ch1 == 0)
            return String.valueOf(SYMBOLS[op]);
        else
            return String.valueOf(SYMBOLS[ch1]) + SYMBOLS[op & 0xFFFF];
    }

    public static boolean isSymbol(char ch) {
        // Characters at or beyond the table length are never symbols.
        return ch < SYMBOLS.length && SYMBOLS[ch] != 0;
    }
}
