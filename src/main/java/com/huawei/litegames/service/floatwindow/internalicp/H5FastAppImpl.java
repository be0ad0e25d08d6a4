/*
 * Passes a launched mini-app's card details to a separate content provider of the lite-games app.
 * Both methods reach that provider through the caller's ContentResolver, under two paths of one
 * authority. handleFloatAppStream looks up one appId. saveCurrentAppInfo inserts a row describing
 * the current app. Neither method throws: any failure is logged and dropped.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.service.h5fastapp.AppInfoStore;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.LiteGamesLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class H5FastAppImpl implements AppInfoStore {
    @Override
    public void handleFloatAppStream(@NonNull Context context, @NonNull String packageName, BaseCardBean cardBean, int sourceType) {
        LiteGamesLog.info("H5FastAppImpl", "handleFloatAppStream packageName: " + packageName + ", sourceType: " + sourceType);
        // Source type 2 ends the method before any logging of errors or any provider call.
        if (sourceType == 2) {
            return;
        }
        if (cardBean == null) {
            LiteGamesLog.error("H5FastAppImpl", "handleFloatAppStream cardBean is null.");
        } else if (!TextUtils.isEmpty(cardBean.getAppid_())) {
            try {
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/preload_app_stream");
                String[] selectionArgs = {cardBean.getAppid_()};
                // The query is filtered on the appId column only, and packageName is not part of
                // the selection; no rows are read from the result.
                Cursor cursor = contentResolver.query(uri, null, "appId=?", selectionArgs, null);
                // A null cursor is skipped, and closing is wrapped separately so that a close
                // failure logs its own message rather than the outer query message.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        LiteGamesLog.error("H5FastAppImpl", "cursor close Exception.");
                    }
                }
            } catch (Exception e) {
                LiteGamesLog.error("H5FastAppImpl", "query Exception.");
            }
        } else {
            LiteGamesLog.error("H5FastAppImpl", "handleFloatAppStream appId is null.");
        }
    }

    @Override
    public void saveCurrentAppInfo(@NonNull Context context, @NonNull String packageName, BaseCardBean cardBean, int sourceType) {
        LiteGamesLog.info("H5FastAppImpl", "saveCurrentAppInfo packageName： " + packageName);
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // With a null cardBean the inserted values hold only packageName and sourceType.
            ContentValues contentValues = new ContentValues();
            contentValues.put("packageName", packageName);
            contentValues.put("sourceType", Integer.valueOf(sourceType));
            if (cardBean != null) {
                contentValues.put("appId", cardBean.getAppid_());
                contentValues.put("userPrefer", Integer.valueOf(cardBean.getUserPrefer()));
                contentValues.put("detailId", cardBean.getDetailId_());
                contentValues.put("icon", cardBean.getIcon_());
                // lastPlayTime is taken from the device clock at the time of saving, not from the
                // card.
                contentValues.put("lastPlayTime", Long.valueOf(System.currentTimeMillis()));
                contentValues.put("memo", cardBean.getMemo_());
                contentValues.put("name", cardBean.getName_());
                contentValues.put("thirdKindName", cardBean.getThirdKindName());
                StringBuilder sb = new StringBuilder();
                if (!ListUtils.isEmpty(cardBean.getTags())) {
                    for (String tag : cardBean.getTags()) {
                        sb.append(tag);
                        sb.append(",");
                    }
                    // Each tag is followed by a comma, so the last character is removed; for tags
                    // a and b the builder holds "a,b," and ends as "a,b". A null or empty tag list
                    // leaves an empty string.
                    sb.deleteCharAt(sb.length() - 1);
                }
                contentValues.put("tags", sb.toString());
                String tagName = "";
                if (cardBean instanceof BaseDistCardBean) {
                    BaseDistCardBean baseDistCardBean = (BaseDistCardBean) cardBean;
                    // When getTagName_ is empty, getOpenCountDesc_ is used instead, and a card
                    // that is not a BaseDistCardBean stores an empty tagName.
                    tagName = StringUtils.isEmpty(baseDistCardBean.getTagName_()) ? baseDistCardBean.getOpenCountDesc_() : baseDistCardBean.getTagName_();
                }
                contentValues.put("tagName", tagName);
            }
            // The insert result is not checked, so a provider that rejects the row goes unnoticed
            // here.
            contentResolver.insert(Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/set_current_app_info"), contentValues);
            // The logged isAdded value is the userPrefer column, and all three card fields print
            // as null when cardBean was null.
            LiteGamesLog.info("H5FastAppImpl", "saveCurrentAppInfo packageName： " + packageName + ", sourceType: " + sourceType + ", appId: " + contentValues.get("appId") + ", isAdded: " + contentValues.get("userPrefer") + ", detailId: " + contentValues.get("detailId"));
        } catch (Exception e) {
            LiteGamesLog.error("H5FastAppImpl", "saveCurrentAppInfo insert Exception.");
        }
    }
}
