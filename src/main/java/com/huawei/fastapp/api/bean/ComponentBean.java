/*
 * Describes a component registration: a name, a SimpleComponentHolder built from the component
 * class, and an append-tree flag.
 */
package com.huawei.fastapp.api.bean;

import com.huawei.quickapp.framework.ui.SimpleComponentHolder;
import com.huawei.quickapp.framework.ui.component.QAComponent;

public class ComponentBean {
    private String name;
    private SimpleComponentHolder componentHolder;
    private boolean appendTree;

    public ComponentBean(String name, Class<? extends QAComponent> componentClazz, boolean appendTree) {
        this.name = name;
        // The holder is built once here, so every getComponentHolder call returns this same
        // instance rather than the class itself.
        this.componentHolder = new SimpleComponentHolder(componentClazz);
        this.appendTree = appendTree;
    }

    public String getName() {
        return name;
    }

    public SimpleComponentHolder getComponentHolder() {
        return componentHolder;
    }

    public boolean isAppendTree() {
        return appendTree;
    }
}
