package com.huawei.fastapp.commons.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.huawei.fastapp.app.base.interfac.AsyncCallBack;
import com.huawei.quickapp.framework.bridge.JSCallback;

import java.util.Map;

/**
 * common adapter
 */
public interface ICommonAdapter {
    /**
     * on init
     *
     * @param context context
     */
    void onInit(Context context);

    /**
     * on app event
     *
     * @param context context
     * @param type type
     * @param option option
     */
    void onAppEvent(Context context, String type, String option);


    /**
     * Notifies the adapter that the app with pkgName was closed.
     */
    void onAppClosed(Context context, String pkgName);
    /**
     * request Sign
     *
     * @param context context
     * @param verityData verityData
     * @param jsCallback jsCallback
     */
    void requestSign(Context context, String verityData, final JSCallback jsCallback);

    /**
     * is rpk allowed
     *
     * @param context context
     *
     * @return rpk allowed
     */
    boolean isRpkAllowed(Context context);

    /**
     * handle uri
     *
     * @param context context
     * @param callingPackage callingPackage
     * @param uri uri
     *
     * @return uri
     */
    boolean handleUri(Context context, String callingPackage, Uri uri);

    /**
     * queryRpkInstallItem
     *
     * @param context context
     * @param pkgName pkgName
     */
    void queryRpkInstallItem(Context context, String pkgName);

    /**
     * get app name
     *
     * @param pkgName pkgName
     *
     * @return app name
     */
    String getAppName(Context context, String pkgName);

    /**
     * get rpk type
     *
     * @param pkgName pkgName
     *
     * @return rpk type
     */
    int getRpkType(Context context, String pkgName);


    /**
     * exit game
     *
     * @param activity activity
     * @param pkgName pkgName
     */
    void exitGame(Activity activity, String pkgName);

    /**
     * getWebviewProtectStatus
     *
     * @param context context
     *
     * @return string
     */
    String getWebviewProtectStatus(Context context);

    /**
     *
     * reportEvent
     *
     * @param context context
     * @param eventId eventId
     * @param reason reason
     * @param status status
     * @param desc desc
     *
     */
    void reportEvent(Context context, String eventId, String reason, String status, String desc);

    /**
     *
     * sendNotification
     *
     * @param context context
     * @param pkgName pkgName
     * @param launchPage launchPage
     * @param title title
     * @param body body
     *
     */
    void sendNotification(Context context, String pkgName, String launchPage, String title, String body);

    /**
     *
     * isSupport
     *
     * @param context context
     * @param cmd cmd
     *
     * @return boolean
     *
     */
    boolean isSupported(Context context, String cmd);

    /**
     * jump To TransitActivity
     *
     * @param ctx ctx
     * @param from from
     *
     * @return boolean
     *
     */
    boolean jumpToTransit(Context ctx, Intent from);


    /**
     * Window manager of the given activity. The implementation in this package returns null for a
     * null activity.
     */
    WindowManager getWindowManager(Activity activity);

    /**
     * Opens sharing for pkgName with the given title, path, image and source.
     */
    void share(Context context, String pkgName, String title,String path,
            String imageUrl, String from);

    /**
     * Reports the result asynchronously through cb.
     */
    void checkStatus(Context context, String pkgName, AsyncCallBack<Boolean> cb);

    /**
     * Whether the installed record of pkgName is marked as needing an update.
     */
    boolean isInstallItemNeedUpdate(Context context, String pkgName);

    /**
     * jsonMap carries the permission reasons to record for pkgName.
     */
    void setPermissionReasons(Context context, String pkgName, Map<String, String> jsonMap);

}
