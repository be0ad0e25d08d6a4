package com.tortetia.litegames;

/**
 * Parsed objects stack.
 * 
 */
public interface ObjectStack {
    /**
     * The stack of parsed nodes; push adds a node, getCurrent reads the current one.
     */
    Node getCurrent();

    Node getAt(int index);

    void push(Node node);
}
