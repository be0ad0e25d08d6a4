/*
 * Stack of parsed Token2 nodes: push, read the top, or read by index.
 */
package com.tortetia.litegames;

/**
 * Parsed objects stack.
 * 
 */
public interface ObjectStack {
    Token2 getCurrent();

    Token2 getAt(int index);

    void push(Token2 node);
}
