/*
 * Declares the host app's package name, version name, channel, signature, debug flag and
 * trial-mode query.
 */
package com.huawei.fastapp.commons;

import android.content.Context;

public interface AppInfoProvider {
    String getPackageName();
    String getVersionName();
    String getChannel();
    String getSignature();
    boolean isDebuggable();
    boolean isTrialMode(Context context);
}
