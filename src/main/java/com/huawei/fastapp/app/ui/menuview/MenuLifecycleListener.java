/*
 * Lifecycle hooks a menu view implements to resume and tear down its work.
 */
package com.huawei.fastapp.app.ui.menuview;

public interface MenuLifecycleListener {
    void onResume();

    void onDestroy();
}
