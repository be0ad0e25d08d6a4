/*
 * Callback for a component being added to or removed from a container's child list.
 */
package com.huawei.quickapp.framework.ui.component;

public interface OnDomTreeChangeListener {
    void onDomTreeChange(QAComponent qaComponent, boolean added);
}
