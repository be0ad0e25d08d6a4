/*
 * Set of services a host supplies: deciding whether a load request may launch, checking its
 * license, reporting login and trial state, saving, querying, updating and clearing records for an
 * installed app, opening pages, showing notices and dialogs, and reporting usage.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.bean.AppInfoBean;
import com.huawei.fastapp.app.bean.AppStateBean;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;

import java.util.ArrayList;

public interface LitegameHost {
    boolean canLaunch(Context context, LoadRequest loadRequest, AppInfoBean appInfoBean);
    /**
     * The license outcome is delivered through dialogCallback rather than a return value.
     */
    void checkLicense(LoadRequest loadRequest, AppInfoBean appInfoBean, DialogCallback dialogCallback);
    void clearRecords(Context context, InstalledAppItem installedAppItem);
    String getAppId();
    int getApiLevel();
    void handleCallback(Context context, String action, String data, JSONObject params, InstalledAppItem installedAppItem);
    boolean isInstalled(String packageName);
    boolean isLoggedIn();
    boolean isTrialMode(Context context);
    void openPage(Context context, String page);
    void queryRecords(Context context, InstalledAppItem installedAppItem, String key);
    void reportUsage(Context context, String name, String detail, long time, ResultInfo resultInfo);
    void saveRecords(Context context, InstalledAppItem installedAppItem, ArrayList<String> records);
    void showNotice(Context context, String title, String message, String extra);
    void showTrialDialog(Context context);
    void startAppPage(Context context, String page);
    void updateRecord(Context context, @NonNull AppInfoBean appInfoBean, @NonNull AppStateBean appStateBean, String key);

    /**
     * Reports the user's choice in a dialog as a positive or negative call, each carrying the
     * DialogInterface.
     */
    public interface DialogCallback {
        void onNegative(DialogInterface dialogInterface);
        void onPositive(DialogInterface dialogInterface);
    }
}
