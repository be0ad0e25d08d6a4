/*
 * Completes pending shortcut-install callbacks. When a broadcast with action
 * RequestResultReceiver.ACTION_INSTALLED_SHORTCUT arrives, the shortcut_id extra selects a
 * listener in a static map, which is removed and then called with null.
 */
package com.huawei.appgallery.shortcutmanager.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortetia.litegames.CallbackHolder;
import com.tortetia.litegames.ShortcutUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestResultReceiver extends BroadcastReceiver {
    private static final Map<String, CallbackHolder.ResultListener> installCallbacks = new HashMap<>();

    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null && "RequestResultReceiver.ACTION_INSTALLED_SHORTCUT".equals(intent.getAction())) {
            String shortcutId = ShortcutUtils.getExtra(intent, "shortcut_id");
            if (!TextUtils.isEmpty(shortcutId)) {
                // Removing before calling means each listener fires at most once; a repeated
                // broadcast for the same id finds nothing.
                CallbackHolder.ResultListener callback = installCallbacks.remove(shortcutId);
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        }
    }
}
