package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

/**
 * The tokens of a script in order, with a read position for the parser. Reads past the end give
 * Token2.EOF.
 */
public class TokenStack implements ObjectStack {
    private final List<Token2> tokens = new ArrayList<>();

    private int position;

    @Override
    public Token2 getCurrent() {
        return getAt(position);
    }

    @Override
    public Token2 getAt(int index) {
        return index < tokens.size() ? tokens.get(index) : Token2.EOF;
    }

    @Override
    public void push(Token2 node) {
        tokens.add(node);
    }

    /**
     * @return the token offset places after the read position
     */
    public Token2 peek(int offset) {
        return getAt(position + offset);
    }

    /**
     * @return the token at the read position, which then moves on
     */
    public Token2 next() {
        Token2 token = getCurrent();
        position++;
        return token;
    }
}
