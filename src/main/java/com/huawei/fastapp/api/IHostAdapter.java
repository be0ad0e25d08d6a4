package com.huawei.fastapp.api;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.bean.InstalledAppInfo;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.share.bean.ResponseBean;
import com.huawei.fastapp.distribute.rpkload.LoadRequest;

import java.util.ArrayList;

/**
 * interface for host.
 */
public interface IHostAdapter {
    /**
     * launch an app with loader info.
     * @param context context
     * @param loaderInfo loader info
     * @param appInfo installed app info
     * @param sign sign
     */
    void launchWithLoader(Context context, @NonNull LoaderInfo loaderInfo, @NonNull InstalledAppInfo appInfo, String sign);

    /**
     * check a url
     * @param url url
     * @return check result
     */
    boolean isWhitelisted(String url);

    /**
     * interface for dialog result.
     */
    interface DialogConfirm {
        /**
         * called on confirm.
         * @param dialog dialog
         */
        void onConfirm(DialogInterface dialog);

        /**
         * called on cancel.
         * @param dialog dialog
         */
        void onCancel(DialogInterface dialog);
    }

    /**
     * init host
     * @param context context
     */
    void initHost(Context context);

    /**
     * whether this host is supported
     * @return this host is support or not
     */
    boolean isSupported();

    /**
     * report Event
     * @param context context
     * @param category category
     * @param action action
     * @param label label
     */
    void reportEvent(Context context, String category, String action, String label);

    /**
     * dispatch Callback
     * @param context context
     * @param callbackFrom callbackFrom
     * @param origin origin
     * @param response response
     * @param item item
     */
    void dispatchCallback(Context context, String callbackFrom, String origin, JSONObject response, InstalledAppItem item);

    /**
     * getHostName
     * @return host name
     */
    String getHostName();

    /**
     * getHostVersionCode
     * @return host version code
     */
    int getHostVersionCode();

    /**
     * getting UserId.
     * @return userId
     */
    String getUserId();

    /**
     * handleResponse
     * @param context context
     * @param callbackFrom callbackFrom
     * @param origin origin
     * @param count count
     * @param responseBean response bean
     */
    void handleResponse(Context context, String callbackFrom, String origin, long count, ResponseBean responseBean);

    /**
     * resolveAppPath
     * @param context context
     * @param appId  appId
     * @return app main page
     */
    String resolveAppPath(Context context, String appId);

    /**
     * show Confirm Dialog
     * @param requestParams requestParams
     * @param packageInfo packageInfo
     * @param dialogConfirm dialogConfirm
     */
    void showConfirmDialog(LoadRequest requestParams, LoaderInfo packageInfo, DialogConfirm dialogConfirm);

    /**
     * clearCache by app id.
     * @param context context
     * @param appId appId
     */
    void clearCache(Context context, String appId);

    /**
     * grantPermissions
     * @param context  context
     * @param installedAppItem installedAppItem
     * @param permissions permissions
     */
    void grantPermissions(Context context, InstalledAppItem installedAppItem, ArrayList<String> permissions);

    /**
     * installApp
     * @param context  context
     * @param appItem appItem
     * @param rpkInfoString rpkInfoString
     */
    void installApp(Context context, InstalledAppItem appItem, String rpkInfoString);

    /**
     * removeApp
     * @param context context
     * @param appItem appItem
     */
    void removeApp(Context context, InstalledAppItem appItem);

    /**
     * shouldInterceptLoad
     * @param context context
     * @param requestParams requestParams
     * @param packageInfo packageInfo
     * @return whether the load is intercepted
     */
    boolean shouldInterceptLoad(Context context, LoadRequest requestParams, LoaderInfo packageInfo);
}
