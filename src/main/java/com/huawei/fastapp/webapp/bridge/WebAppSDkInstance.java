/*
 * Holds the SDK instance for web apps: both constructors make it use the shared
 * WebAppBridgeManager for bridge hooks, and it keeps a menu view and a flag for whether the app
 * was opened from another app. Resource clearing and instance destruction are overridden to do
 * nothing, and back presses are never handled here.
 */
package com.huawei.fastapp.webapp.bridge;

import android.content.Context;
import android.widget.LinearLayout;

import com.huawei.fastapp.core.FastSDKInstance;

/**
 * Weex instance for web apps
 */
public class WebAppSDkInstance extends FastSDKInstance {

    private LinearLayout mMenuView;

    private boolean fromOtherApp = false;

    public WebAppSDkInstance(Context context) {
        super(context);
        init();
    }

    public WebAppSDkInstance(Context context, String instanceId) {
        super(context, instanceId);
        init();
    }

    private void init() {
        // Runs after the super constructor in both constructors, so every instance routes its
        // bridge calls through the same singleton.
        setBridgeManagerHooks(WebAppBridgeManager.getInstance());
    }

    public LinearLayout getmMenuView() {
        return mMenuView;
    }

    @Override
    public synchronized void clearResource() {
        // Do nothing
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unhandled by this instance.
        return false;
    }

    public boolean isFromOtherApp() {
        return fromOtherApp;
    }

    public void setFromOtherApp(boolean fromOtherApp) {
        this.fromOtherApp = fromOtherApp;
    }

    public void setmMenuView(LinearLayout mMenuView) {
        this.mMenuView = mMenuView;
    }

    @Override
    public synchronized void destroyInstance(boolean b) {
        // Do nothing
    }
}
