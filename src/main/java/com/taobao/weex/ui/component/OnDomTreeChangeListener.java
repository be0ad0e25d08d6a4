package com.taobao.weex.ui.component;

/**
 * Notify when return a new child component and previous child is not empty.
 */
public interface OnDomTreeChangeListener {
    /**
     * replace tells whether newComponent takes the place of the previous child.
     */
    void onDomTreeChange(WXComponent newComponent, boolean replace);
}
