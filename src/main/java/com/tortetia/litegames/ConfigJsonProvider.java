/*
 * Query handler that answers every content query, whatever its URI or arguments, with the popup
 * configuration bean serialised to JSON.
 */
package com.tortetia.litegames;

import android.net.Uri;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.litegames.service.configuration.popup.PopupConfigManager;

/**
 * Returns the popup configuration as JSON.
 */
public class ConfigJsonProvider implements ContentQueryDispatcher.QueryHandler {
    private static final String TAG = "JsonObjectOperationTabInfo";

    @Override
    public String query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        JsonBean responseBean = PopupConfigManager.getInstance().getConfigBean();

        // Stays null when serialisation throws, including when getConfigBean returned null, so
        // callers must handle a null result; only a fixed message is logged, not the exception.
        String strJsonObjTabInfo = null;
        try {
            strJsonObjTabInfo = responseBean.toJson();
        } catch (Exception e) {
            Logger2.error(TAG, "getJsonObject Exception.");
        }

        return strJsonObjTabInfo;
    }
}
