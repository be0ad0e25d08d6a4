package com.tortetia.litegames;

public abstract class ParentHolder {
    protected Object value;

    private ParentNode parent;

    public ParentNode getParent() {
        return parent;
    }

    public void setParent(ParentNode parent) {
        this.parent = parent;
    }
}
