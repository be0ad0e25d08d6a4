package com.huawei.fastapp.core;

import com.huawei.quickapp.framework.ui.component.QAComponent;

/**
 * Tracks singleton components by id: checks for one, binds it with a style, adds, removes and
 * clears them all.
 */
public interface ISingletonManager {
    boolean hasSingleton(String nid);

    int bindSingleton(String nid, String style, QAComponent<?> component);

    int addSingleton(String nid, QAComponent<?> cmp);

    void removeSingleton(String nid);

    void clear();
}
