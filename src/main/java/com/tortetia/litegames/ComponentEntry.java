/*
 * Pairs a component name with a holder built from its component class and a persistent flag. The
 * holder is created once in the constructor, and no setters exist, so every getComponentHolder
 * call returns the same instance.
 */
package com.tortetia.litegames;

import com.huawei.quickapp.framework.ui.SimpleComponentHolder;
import com.huawei.quickapp.framework.ui.component.QAComponent;

public class ComponentEntry {
    private SimpleComponentHolder componentHolder;
    private String name;
    private boolean persistent;

    public ComponentEntry(String name,
                          Class<? extends QAComponent> componentClass,
                          boolean persistent) {
        this.name = name;
        this.componentHolder = new SimpleComponentHolder(componentClass);
        this.persistent = persistent;
    }

    public SimpleComponentHolder getComponentHolder() {
        return this.componentHolder;
    }

    public String getName() {
        return this.name;
    }

    public boolean isPersistent() {
        return this.persistent;
    }
}
