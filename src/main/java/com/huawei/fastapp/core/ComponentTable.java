/*
 * A table of QAComponent objects keyed by instance code, with add, remove, contains and clear.
 */
package com.huawei.fastapp.core;

import com.huawei.quickapp.framework.ui.component.QAComponent;

public interface ComponentTable {
    int add(String instanceCode, String ref, QAComponent<?> qaComponent);

    void remove(String instanceCode);

    boolean contains(String instanceCode);

    void clear();
}
