/*
 * Host callbacks for messages, error and event reports, the cache, badges, updates, sync and task
 * scheduling. Most take a Context and a string. checkPermission instead takes an Activity and
 * answers through ResponseCallback.
 */
package com.huawei.quickapp.init;

import android.app.Activity;
import android.content.Context;

public interface ContextActionHandler {
    void sendMessage(Context context, String str);

    void reportError(int level, String str);

    void reportEvent(Context context, String str);

    void clearCache(Context context);

    void updateBadge(Context context, String str, int streak);

    boolean checkPermission(Activity activity, String str, ResponseCallback responseCallback);

    void notifyUpdate(Context context, String str);

    void syncData(Context context, String str);

    void scheduleTask(Context context, String str, int jobId);

    interface ResponseCallback {
        void notifyResponse();
    }

}
