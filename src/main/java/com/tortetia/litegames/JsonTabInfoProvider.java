/*
 * Serves the current operation tab info as a JSON string for a provider query, ignoring the URI,
 * projection, selection and sort arguments.
 */
package com.tortetia.litegames;

import android.net.Uri;

import com.huawei.appgallery.jsonkit.api.JsonBean;

public class JsonTabInfoProvider implements JsonObjectProviderImpl.JsonObjectHandler {

    @Override
    public String provideJson(Uri uri, String[] projection, String where, String[] args, String sortOrder) {
        JsonBean jsonBean = OperationTabInfoManager.getInstance().getTabInfo();
        // A null tab info makes toJson throw NullPointerException. That exception lands in the
        // same catch, which returns null.
        try {
            return jsonBean.toJson();
        } catch (Exception e) {
            AppLogger2.logError("JsonObjectOperationTabInfo", "getJsonObject Exception.");
            return null;
        }
    }
}
