package com.huawei.appmarket.support.trigger;

import android.content.Context;

/**
 * Told when the app quits.
 */
public interface AppQuitObserver {
    void onAppQuit(Context context);
}
