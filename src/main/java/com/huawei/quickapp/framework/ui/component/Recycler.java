/*
 * A single argument-free callback named onDataChanged.
 */
package com.huawei.quickapp.framework.ui.component;

public interface Recycler {
    void onDataChanged();
}
