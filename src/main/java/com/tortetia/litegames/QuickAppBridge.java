/*
 * Host operations a quick-app layer can call: opening an intent or URI with a boolean result,
 * invoking a JS callback, reading string or int values for a given string, showing a message and
 * giving the app version.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.quickapp.framework.bridge.JSCallback;

public interface QuickAppBridge {
    boolean openIntent(Context context, Intent intent);

    boolean openUri(Context context, String str, Uri uri);

    void invokeCallback(Context context, String str, JSCallback jSCallback);

    String getStringValue(Context context, String str);

    int getIntValue(Context context, String str);

    void showMessage(Activity activity, String str);

    String getAppVersion(Context context);
}
