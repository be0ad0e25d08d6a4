/*
 * Sends add or cancel favorite requests through the internal process service and turns each
 * outcome into a single boolean callback. The two public methods map to type 1 (report) and type 2
 * (cancel). invokeFavorite serializes the app info to JSON, picks the event name from the type,
 * and parses the response data into a FavoriteResultInfo. When a callback is given, each failure
 * path (null app info, serialization error, nonzero return code, parse error) reports false with
 * the same type.
 */
package com.huawei.litegames.service.floatwindow.favorite;

import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.litegames.service.floatwindow.internalicp.InternalProcessServiceClient;

import org.json.JSONException;
import org.json.JSONObject;
import com.tortetia.litegames.Logger4;

/**
 * Service client to request favorite.
 */
public class FavoriteClient {
    /**
     * Created eagerly and holds no fields, so the one instance serves all callers.
     */
    private static final FavoriteClient INSTANCE = new FavoriteClient();

    private FavoriteClient() {

    }

    public static FavoriteClient getInstance() {
        return INSTANCE;
    }

    private void invokeFavorite(CurrentAppInfo currentAppInfo,
        FavoriteRequestManager.FavoriteResultListener callback, int favoriteType) {
        Logger4.info("FavoriteClient", "invoke favoriteType: " + favoriteType);
        // This early failure is reported synchronously on the calling thread, before any service
        // call is made.
        if (currentAppInfo == null) {
            Logger4.error("FavoriteClient", "currentAppInfo is null.");
            if (callback != null) {
                callback.onResult(favoriteType, false);
            }
            return;
        }

        String currentAppInfoJson;
        try {
            currentAppInfoJson = currentAppInfo.toJson();
        } catch (IllegalAccessException exception) {
            Logger4.error("FavoriteClient", "currentAppInfo toJson IllegalAccessException.");
            if (callback != null) {
                callback.onResult(favoriteType, false);
            }
            return;
        }

        // Any type other than 1 or 2 gets an empty event name; the only callers in this class pass
        // 1 or 2.
        String requestEventName;
        if (favoriteType == 1) {
            requestEventName = "event_name_report_favorite";
        } else if (favoriteType == 2) {
            requestEventName = "event_name_cancel_favorite";
        } else {
            requestEventName = "";
        }
        InternalProcessServiceClient.getInstance().invokeService(requestEventName, currentAppInfoJson,
            (eventName, rtnCode, data) -> {
                // Without a callback, the response is logged and dropped.
                if (callback == null) {
                    Logger4.error("FavoriteClient", "invoke callback is null.");
                    return;
                }

                // A mismatched event name is only logged; processing continues and the result is
                // reported under the requested type.
                if (!requestEventName.equals(eventName)) {
                    Logger4.error("FavoriteClient", "invoke requestEventName: " + requestEventName
                        + "not equal callback eventName: " + eventName);
                }

                // A nonzero rtnCode counts as failure, and data is not read.
                if (rtnCode != 0) {
                    Logger4.error("FavoriteClient", "invoke not success rtnCode: " + rtnCode);
                    callback.onResult(favoriteType, false);
                    return;
                }

                try {
                    FavoriteRequestManager.FavoriteResultInfo result =
                        new FavoriteRequestManager.FavoriteResultInfo();
                    // A successful call still reports whatever isResult holds, so rtnCode 0 with a
                    // false result in data reaches the caller as failure.
                    JSONObject entity = new JSONObject(data);
                    result.fromJson(entity);
                    callback.onResult(favoriteType, result.isResult());
                } catch (IllegalAccessException | InstantiationException
                    | ClassNotFoundException | JSONException e) {
                    Logger4.error("FavoriteClient", "invoke Favorite Exception.");
                    callback.onResult(favoriteType, false);
                }
            });
    }

    /**
     * Cancel one favorite by class CurrentAppInfo.
     *
     * @param resultListener callback notified of the result
     */
    public void cancelFavorite(CurrentAppInfo currentAppInfo,
        FavoriteRequestManager.FavoriteResultListener resultListener) {
        invokeFavorite(currentAppInfo, resultListener, 2);
    }

    /**
     * Report one favorite by class CurrentAppInfo.
     *
     * @param resultListener callback notified of the result
     */
    public void reportFavorite(CurrentAppInfo currentAppInfo,
        FavoriteRequestManager.FavoriteResultListener resultListener) {
        invokeFavorite(currentAppInfo, resultListener, 1);
    }
}
