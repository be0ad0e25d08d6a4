package com.huawei.appgallery.agreement.api;

import android.app.Activity;

/**
 * Result of the online agreement check. Exactly one method is called per check, on the main
 * thread; the activity is null when the check ran without one.
 */
public interface IAgreementCheckCallback {
    void onSign(Activity activity);

    void onNotSign(Activity activity);

    void onUpgrade(Activity activity);

    void onError(Activity activity);
}
