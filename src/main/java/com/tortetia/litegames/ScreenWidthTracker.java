/*
 * Copies the current screen width in dp from the application configuration into screenWidthDp and
 * then notifies the listener, if any, on every update whether or not the width changed.
 */
package com.tortetia.litegames;

import android.content.res.Configuration;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class ScreenWidthTracker {
    int screenWidthDp;

    ConfigChangeListener listener;

    public ScreenWidthTracker(ConfigChangeListener listener) {
        this.listener = listener;
    }

    public void updateScreenWidth() {
        Configuration configuration = ApplicationWrapper.getInstance().getContext().getResources().getConfiguration();
        screenWidthDp = configuration.screenWidthDp;
        if (listener != null) {
            listener.onScreenWidthChanged();
        }
    }
}
