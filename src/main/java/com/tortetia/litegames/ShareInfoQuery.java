/*
 * Handles a provider query by parsing the selection arguments into a parameter map and, when a
 * package name is present, starting a share-info request for it; it returns null in every case.
 */
package com.tortetia.litegames;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParser;

import java.util.Map;

public class ShareInfoQuery implements JsonObjectProviderImpl.JsonObjectHandler {
    @Override
    public String provideJson(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Map<String, String> paramMap = ProviderParamParser.getInstance().parseSelectionArgs(selection, selectionArgs);
        String tag = "JsonObjectOperationShareInfo";
        if (paramMap == null) {
            Logger4.error(tag, "selectParamMap is null.");
            return null;
        } else if (!paramMap.containsKey("packageName")) {
            Logger4.error(tag, "selectParamMap no contain packageName.");
            return null;
        } else {
            String packageName = paramMap.get("packageName");
            // detailId may be absent and is passed on as null.
            String detailId = paramMap.get("detailId");
            if (!TextUtils.isEmpty(packageName)) {
                Logger4.info(tag, "pkg is " + packageName + " detailId is " + detailId);
                new GameShareUrlHelper().requestShareInfo(AppContextHolder2.getContext(), packageName, detailId);
            }
            return null;
        }
    }
}
