/*
 * Process-wide singleton holding plain flags about the running app and the current package name.
 * ActivityTracker reads isActivityStarted and isQuickAppRunning to decide whether to report an
 * idle app to its foreground listeners.
 */
package com.huawei.fastapp.core;

public class AppRuntimeState {

    private static AppRuntimeState INSTANCE = new AppRuntimeState();
    private boolean quickAppRunning;
    private boolean activityStarted;
    private String currentPackage;

    private AppRuntimeState() {
    }

    public static AppRuntimeState getInstance() {
        return INSTANCE;
    }


    public String getCurrentPackage() {
        return currentPackage;
    }

    public boolean isActivityStarted() {
        return activityStarted;
    }

    public boolean isQuickAppRunning() {
        return quickAppRunning;
    }

    public void setActivityStarted(boolean activityStarted) {
        this.activityStarted = activityStarted;
    }

    public void setQuickAppRunning(boolean quickAppRunning) {
        this.quickAppRunning = quickAppRunning;
    }

    public void setCurrentPackage(String currentPackage) {
        this.currentPackage = currentPackage;
    }
}
