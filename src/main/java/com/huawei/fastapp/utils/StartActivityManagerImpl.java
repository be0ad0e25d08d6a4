/*
 * Holds one process-wide IStartActivityManagerAdapter in a static field; getAdapter returns null
 * until setAdapter is called, and each later call replaces the stored adapter.
 */
package com.huawei.fastapp.utils;

public class StartActivityManagerImpl {
    private static IStartActivityManagerAdapter adapter = null;

    static public void setAdapter(IStartActivityManagerAdapter adapter) {
        StartActivityManagerImpl.adapter = adapter;
    }

    static public IStartActivityManagerAdapter getAdapter() {
        return adapter;
    }
}
