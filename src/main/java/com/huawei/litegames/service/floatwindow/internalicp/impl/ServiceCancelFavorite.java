/*
 * Handles the cancel-favorite action sent over the internal process channel. doAction parses the
 * info JSON into a CurrentAppInfo and passes its app id and package name to
 * FavoriteRequestManager.cancelFavorite. It replies through the callback under
 * event_name_cancel_favorite: code 1 with an empty string when parsing fails, otherwise a code and
 * JSON built once the request's listener fires.
 */
package com.huawei.litegames.service.floatwindow.internalicp.impl;

import android.os.RemoteException;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.litegames.service.floatwindow.favorite.FavoriteRequestManager;
import com.huawei.litegames.service.floatwindow.internalicp.api.IServiceDoAction;
import com.tortetia.litegames.icp.IInternalProcessCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCancelFavorite implements IServiceDoAction {

    private static final String TAG = "ServiceReportFavorite";

    @Override
    public void doAction(String eventName, String infoString, IInternalProcessCallback callback) {
        // eventName is only logged; every reply uses the fixed cancel-favorite event name.
        HiAppLog.i(TAG, "doAction eventName: " + eventName);
        cancelFavorite(infoString, callback);
    }

    private void cancelFavorite(String infoString, IInternalProcessCallback callback) {
        CurrentAppInfo info = new CurrentAppInfo();
        try {
            JSONObject jsonObject = new JSONObject(infoString);
            info.fromJson(jsonObject);
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException
                | JSONException e) {
            HiAppLog.e(TAG, "cancelFavorite CurrentAppInfo fromJson Exception.");
            // With a null callback the failure is only logged; a RemoteException from the
            // cross-process call is caught so it cannot escape doAction.
            if (callback != null) {
                try {
                    callback.onResult("event_name_cancel_favorite", 1, "");
                } catch (RemoteException remoteException) {
                    HiAppLog.e(TAG, "cancelFavorite RemoteException.");
                }
            }
            return;
        }

        // The listener runs when the request finishes. Its resultCode is not forwarded: the code
        // sent is 0 only if the result serializes to JSON, else 1 with an empty string.
        FavoriteRequestManager.getInstance().cancelFavorite(info.getAppId(), info.getPackageName(),
                (resultCode, result) -> {
                    FavoriteRequestManager.FavoriteResultInfo resultInfo = new FavoriteRequestManager
                            .FavoriteResultInfo();
                    resultInfo.setResult(result);
                    int eventResultCode = 1;
                    String resultInfoJson = "";
                    try {
                        resultInfoJson = resultInfo.toJson();
                        eventResultCode = 0;
                    } catch (IllegalAccessException e1) {
                        HiAppLog.e(TAG, "cancelFavorite IllegalAccessException.");
                    }

                    if (callback != null) {
                        try {
                            callback.onResult("event_name_cancel_favorite",
                                    eventResultCode, resultInfoJson);
                        } catch (RemoteException e) {
                            HiAppLog.e(TAG, "cancelFavorite RemoteException.");
                        }
                    }
                });
    }
}
