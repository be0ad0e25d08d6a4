package com.huawei.fastapp.app.ui.menuview;

/**
 * lifecycle callbacks for menu views
 */
public interface MenuViewLifecycle {
    /**
     * onResume
     */
    void onResume();

    /**
     * onPause
     */
    void onPause();

    /**
     * onDestroy
     */
    void onDestroy();
}
