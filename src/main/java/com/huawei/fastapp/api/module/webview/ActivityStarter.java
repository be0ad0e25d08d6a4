/*
 * Callback that starts something from a given Activity, passing along an int code.
 */
package com.huawei.fastapp.api.module.webview;

import android.app.Activity;

public interface ActivityStarter {
    public void start(Activity activity, int resultCode);
}
