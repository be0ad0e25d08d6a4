package com.huawei.appmarket.framework.widget;

/**
 * Process-wide switch of the start page's widgets; the start page turns them off before it leads
 * on to the main page.
 */
public class WidgetManager {
    private static final WidgetManager INSTANCE = new WidgetManager();

    private volatile boolean enabled = true;

    private WidgetManager() {
    }

    public static WidgetManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
