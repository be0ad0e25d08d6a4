/*
 * Host callbacks for page and navigation actions. Each one takes the current Activity and a URL
 * string, and openPageAnimated also takes an animation flag.
 */
package com.huawei.quickapp.init;

import android.app.Activity;

public interface ActivityActionHandler {
    void openPage(Activity activity, String url);

    void finishPage(Activity activity, String url);

    void navigateBack(Activity activity, String url);

    void openUrl(Activity activity, String url);

    void openShare(Activity activity, String url);

    void openSettings(Activity activity, String url);

    void openPageAnimated(Activity activity, String url, boolean animated);

    void openWebPage(Activity activity, String url);

    void closePage(Activity activity, String url);

}
