/*
 * Abstract base that keeps an FLParent reference behind a getter and setter, plus a protected
 * value field left to subclasses.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.card.FLParent;

public abstract class ParentHolder {
    protected Object value;

    private FLParent parent;

    public FLParent getParent() {
        return parent;
    }

    public void setParent(FLParent parent) {
        this.parent = parent;
    }
}
