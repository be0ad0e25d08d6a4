/*
 * Base class holding a single ParentNode reference that callers can read and replace at any time.
 */
package com.tortetia.litegames;

public abstract class AbstractNodeHolder {
    private ParentNode node;

    /**
     * 取结点。
     */
    public ParentNode getNode() {
        return node;
    }
    /**
     * 设置结点。
     */
    public void setNode(ParentNode node) {
        this.node = node;
    }
}
