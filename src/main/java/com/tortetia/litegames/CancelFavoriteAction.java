/*
 * Handles a cancel-favorite request passed in as app-info JSON. The JSON is parsed into
 * CurrentAppInfo, and its app id and package name go to FavoriteRequestManager. The outcome goes
 * back through the internal process callback under the event name event_name_cancel_favorite. The
 * callback receives code 0 with the serialized result, or code 1 with an empty string when parsing
 * or serialization fails.
 */
package com.tortetia.litegames;

import com.tortetia.litegames.icp.IInternalProcessCallback;
import com.huawei.litegames.service.floatwindow.internalicp.api.IServiceDoAction;

import android.os.RemoteException;

import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfoManager;
import com.huawei.litegames.service.floatwindow.favorite.FavoriteRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelFavoriteAction implements IServiceDoAction {
    private void cancelFavorite(String appInfoJson, IInternalProcessCallback internalProcessCallback) {
        CurrentAppInfo currentAppInfo = new CurrentAppInfo();
        try {
            currentAppInfo.fromJson(new JSONObject(appInfoJson));
            // Runs when the cancel request completes; success becomes the reported result, and the
            // code argument is not used.
            FavoriteRequestManager.getInstance().cancelFavorite(currentAppInfo.getAppId(), currentAppInfo.getPackageName(), (code, success) -> {
                FavoriteRequestManager.FavoriteResultInfo favoriteResultInfo = new FavoriteRequestManager.FavoriteResultInfo();
                favoriteResultInfo.setResult(success);
                String resultJson = "";
                // Defaults: resultJson stays empty unless toJson succeeds, and resultCode becomes
                // 1 only if toJson throws.
                int resultCode = 0;
                try {
                    resultJson = favoriteResultInfo.toJson();
                } catch (IllegalAccessException e) {
                    resultCode = 1;
                    AppLogger2.logError("ServiceReportFavorite", "cancelFavorite IllegalAccessException.");
                }
                if (internalProcessCallback != null) {
                    try {
                        // The stored preference is set to 0 only when both serialization and the
                        // cancel succeeded, before the caller is notified; this sits inside the
                        // null check, so with no callback the preference stays unchanged.
                        if (resultCode == 0 && success) {
                            CurrentAppInfoManager.getInstance().updateUserPrefer(currentAppInfo.getPackageName(), 0);
                        }
                        internalProcessCallback.onResult("event_name_cancel_favorite", resultCode, resultJson);
                    } catch (RemoteException e) {
                        AppLogger2.logError("ServiceReportFavorite", "cancelFavorite RemoteException.");
                    }
                }
            });
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException | JSONException e) {
            AppLogger2.logError("ServiceReportFavorite", "cancelFavorite CurrentAppInfo fromJson Exception.");
            if (internalProcessCallback != null) {
                try {
                    internalProcessCallback.onResult("event_name_cancel_favorite", 1, "");
                } catch (RemoteException e2) {
                    AppLogger2.logError("ServiceReportFavorite", "cancelFavorite RemoteException.");
                }
            }
        }
    }

    /**
     * eventName is only logged; every event is handled as a cancel.
     */
    @Override
    public void doAction(String eventName, String appInfoJson, IInternalProcessCallback internalProcessCallback) {
        AppLogger2.logInfo("ServiceReportFavorite", "doAction eventName: " + eventName);
        cancelFavorite(appInfoJson, internalProcessCallback);
    }
}
