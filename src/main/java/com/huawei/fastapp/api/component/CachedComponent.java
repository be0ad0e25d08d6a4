/*
 * Bundles a component, an added flag and an index in final fields that are set once in the
 * constructor and never reassigned.
 */
package com.huawei.fastapp.api.component;

import com.huawei.quickapp.framework.ui.component.QAComponent;

public class CachedComponent {

    public final QAComponent component;
    public final boolean added;
    public final int index;

    public CachedComponent(QAComponent component, boolean added, int index) {
        this.component = component;
        this.added = added;
        this.index = index;
    }
}
