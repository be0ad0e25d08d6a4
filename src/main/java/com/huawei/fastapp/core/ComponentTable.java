package com.huawei.fastapp.core;

import com.huawei.quickapp.framework.ui.component.QAComponent;

/**
 * Per-instance table of components registered by id (canvases register here), held by
 * {@link FastSDKInstance} and cleared with the instance's resources.
 */
public interface ComponentTable {
    /**
     * Registers dom under newRef, dropping oldRef when it differs.
     *
     * @param oldRef previous id, may be empty
     * @param newRef id to register
     * @param dom component
     * @return 0 when registered, a negative code otherwise
     */
    int add(String oldRef, String newRef, QAComponent<?> dom);

    void remove(String ref);

    boolean contains(String ref);

    void clear();
}
