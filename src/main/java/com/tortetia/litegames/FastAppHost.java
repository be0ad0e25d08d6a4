/*
 * Declares what a host must provide to this code: user feedback through toasts and dialogs, event
 * reporting, per-app database writes, identity and trial or debug checks, launching, exiting and
 * environment setup for apps, outbound requests, and a check on whether an app may run. Callers
 * depend only on this contract, so each method's behavior comes entirely from the implementation.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.bean.InstalledAppInfo;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.distribute.rpkload.LoadRequest;

import java.util.ArrayList;

public interface FastAppHost {

    void showToast(Context context, String text);

    void showDialog(Context context, String text);

    void reportEvent(Context context, String featureKey, String eventName, long duration,
                     PageCursor pageCursor);

    void updateDatabase(Context context, InstalledAppItem appInfo, String statement);

    void clearDatabase(Context context, InstalledAppItem appInfo);

    String getAppId();

    void insertRecords(Context context, InstalledAppItem appInfo, ArrayList<String> values);


    String getUserId();

    void launchApp(Context context, @NonNull LoaderInfo appInfo, @NonNull InstalledAppInfo appRecord, String launchType);


    void setupEnvironment(Context context, String appId, String packageName, String supportType);


    boolean isTrialMode(Context context);

    /**
     * The callback passed here receives the user's answer to a dialog raised during the info
     * request.
     */
    void requestFastAppInfo(LoadRequest task, LoaderInfo appInfo, FastAppHost.DialogCallback dialogCallback);

    void exitApp(Context packageContext);

    boolean isDebugEnabled();

    boolean isWhitelisted(String packageName);

    void sendRequest(Context context, String url, String method, JSONObject param, InstalledAppItem appInfo);

    boolean canRun(Context context, LoadRequest rpkLoadTask, LoaderInfo appInfo);

    /**
     * Each handler receives the DialogInterface that was answered, one handler for the positive
     * button and one for the negative.
     */
    interface DialogCallback {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);
    }
}
