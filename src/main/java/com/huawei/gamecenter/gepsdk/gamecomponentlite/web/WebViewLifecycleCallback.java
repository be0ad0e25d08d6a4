/*
 * Activity lifecycle callbacks that only log, except when an activity is destroyed. On destroy
 * they tear down download callbacks and cached server data. Once registered on an Application,
 * these callbacks fire for every Activity of that application.
 */
package com.huawei.gamecenter.gepsdk.gamecomponentlite.web;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.agd.AgdTaskManager;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;
import com.tortetia.litegames.DownloadCallbackTask;
import com.tortetia.litegames.ServerCache;

/**
 * WebView页面的生命周期回调
 */
public class WebViewLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        GEPLog.i("WebViewActivityLifeCycleCallback", "onActivityCreated");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        GEPLog.i("WebViewActivityLifeCycleCallback", "onActivityDestroyed");
        // 注销AGD回调
        AgdTaskManager.getInstance().submitTask(new DownloadCallbackTask(DownloadCallbackTask.Action.UNREGISTER));
        // 清除缓存
        ServerCache.getInstance().clear();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        GEPLog.i("WebViewActivityLifeCycleCallback", "onActivityPaused");
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        GEPLog.i("WebViewActivityLifeCycleCallback", "onActivityResumed");
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        GEPLog.i("WebViewActivityLifeCycleCallback", "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        GEPLog.i("WebViewActivityLifeCycleCallback", "onActivityStarted");
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        GEPLog.i("WebViewActivityLifeCycleCallback", "onActivityStopped");
    }
}
