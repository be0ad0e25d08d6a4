/*
 * Holds one static launch-reporting adapter, null until setAdapter runs, so getAdapter callers
 * must null-check.
 */
package com.huawei.fastapp.commons.bi;

public class QuickAppEngineBiImpl {
    private static IQuickAppEngineBiAdapter adapter = null;
    public static void setAdapter(IQuickAppEngineBiAdapter hook) {
        adapter = hook;
    }
    public static IQuickAppEngineBiAdapter getAdapter() {
        return adapter;
    }
}
