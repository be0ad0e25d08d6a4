package com.huawei.quickapp.framework.ui;

/**
 * Interface definition for view type of views.
 */
public interface PooledViewType {
    String TAB_BAR = "tab-bar";
    String TAB_CONTENT = "tab-content";
    String STACK = "stack";
    String DIV = "div";
    String LIST = "list";
    String IMAGE = "image";
}
