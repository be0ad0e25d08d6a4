package com.huawei.quickapp.framework.ui.view;

import com.huawei.quickapp.framework.ui.component.QAComponent;

/**
 * Common interface for views that host a quick app component.
 *
 */
public interface ComponentHost {
    /**
     * Pair of accessors that let code reach a component from the view hosting it.
     */
    public QAComponent getComponent();
    public void setComponent(QAComponent component);
}
