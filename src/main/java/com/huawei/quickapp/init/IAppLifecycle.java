/*
 * Callback contract for app-level events keyed by Context and package string; onAppRenderFail
 * alone takes an error code and message instead, and onAppPause adds an exit flag.
 */
package com.huawei.quickapp.init;

import android.content.Context;

/**
 * fastApp life cycle
 *
 */
public interface IAppLifecycle {

    void onAppStart(Context context, String pkg);

    void onAppStop(Context context, String pkg);

    void onAppLoadSuccess(Context context, String pkg);

    void onAppRenderSuccess(Context context, String pkg);

    void onAppRenderFail(int errorCode, String message);

    void onAppPause(Context context, String pkg, boolean exit);

    void onAddUsageRecord(Context context, String pkg);
}
