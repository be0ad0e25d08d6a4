/*
 * Holds one process-wide ActivityStarter in a static field; a set replaces the previous one, and
 * getStarter returns null until set.
 */
package com.huawei.fastapp.api.module.webview;

public class ActivityStarterRegistry {
    private static ActivityStarter starter;
    public static ActivityStarter getStarter() {
        return starter;
    }
    public static void setStarter(ActivityStarter starter) {
        ActivityStarterRegistry.starter = starter;
    }
}
