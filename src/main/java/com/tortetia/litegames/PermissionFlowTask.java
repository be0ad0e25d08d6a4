/*
 * Startup flow step that logs and pauses the flow, then calls startPermissionFlow. In this class
 * startPermissionFlow immediately dispatches null to the next step. Being protected, it can be
 * overridden to do work before dispatching.
 */
package com.tortetia.litegames;

import android.app.Activity;

public class PermissionFlowTask extends StartupFlow<Void, Void> {

    public PermissionFlowTask(Activity activity, boolean isReused) {
        super(isReused);
        this.activity = activity;
    }

    @Override
    protected Void process(Void input) {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "PermissionFlow process");
        pauseFlow();
        startPermissionFlow();
        return null;
    }

    @Override
    protected String getFlowName() {
        return "PermissionFlow";
    }

    protected void startPermissionFlow() {
        dispatchNext(null);
    }
}
