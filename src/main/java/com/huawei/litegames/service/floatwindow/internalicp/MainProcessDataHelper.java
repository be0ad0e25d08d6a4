/*
 * Reads state owned by the main process through InternalProcessProvider's content URIs and turns
 * the returned cursors into plain values. Each method issues one query against a fixed path, reads
 * only the first row by column name, and turns any exception into a default result, so callers
 * always get a usable value. getCurrentAppInfo falls back to the local play history when the
 * provider returns no row.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.tortetia.litegames.AppLogger2;

import java.util.Arrays;

public class MainProcessDataHelper {
    /**
     * Created eagerly; the helper holds no fields of its own.
     */
    private static final MainProcessDataHelper instance = new MainProcessDataHelper();

    private MainProcessDataHelper() {
    }


    public static MainProcessDataHelper getInstance() {
        return instance;
    }

    @NonNull
    public CurrentAppInfo getCurrentAppInfo(@NonNull Context context, String packageName) {
        AppLogger2.logInfo("MainProcessDataObtainHelper", "getCurrentAppInfo packageName: " + packageName);
        CurrentAppInfo info = new CurrentAppInfo();
        if (TextUtils.isEmpty(packageName)) {
            AppLogger2.logError("MainProcessDataObtainHelper", "packageName is empty.");
            return info;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // The package name travels as the selection argument; which rows match is decided by the
        // provider's query handler for this path.
        try (Cursor cursor = contentResolver.query(Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/get_current_app_info"), null, "packageName=?", new String[]{packageName}, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is used, and any further rows are ignored.
                cursor.moveToFirst();
                String packageNameStr = cursor.getString(cursor.getColumnIndex("packageName"));
                String appId = cursor.getString(cursor.getColumnIndex("appId"));
                int isUserPrefer = cursor.getInt(cursor.getColumnIndex("userPrefer"));
                String detailId = cursor.getString(cursor.getColumnIndex("detailId"));
                int sourceType = cursor.getInt(cursor.getColumnIndex("sourceType"));
                String tagName = cursor.getString(cursor.getColumnIndex("tagName"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String memo = cursor.getString(cursor.getColumnIndex("memo"));
                long time = cursor.getLong(cursor.getColumnIndex("lastPlayTime"));
                String thirdKindName = cursor.getString(cursor.getColumnIndex("thirdKindName"));
                String icon = cursor.getString(cursor.getColumnIndex("icon"));
                String tags = cursor.getString(cursor.getColumnIndex("tags"));
                info.setPackageName(packageNameStr);
                info.setAppId(appId);
                info.setUserPrefer(isUserPrefer);
                info.setDetailId(detailId);
                info.setSourceType(sourceType);
                info.setTagName(tagName);
                info.setName(name);
                info.setMemo(memo);
                info.setLastPlayTime(time);
                info.setIcon(icon);
                info.setThirdKindName(thirdKindName);
                // Tags arrive as one comma-joined string, so "a,b,c" becomes ["a","b","c"]. An
                // empty or null string leaves tags unset. The list from Arrays.asList is
                // fixed-size.
                if (!TextUtils.isEmpty(tags)) {
                    info.setTags(Arrays.asList(tags.split(",")));
                }
                AppLogger2.logInfo("MainProcessDataObtainHelper", "packageName: " + info.getPackageName() + ", appId: " + info.getAppId() + ", isAdded: " + info.getUserPrefer() + ", detailId: " + info.getDetailId() + ", sourceType: " + info.getSourceType() + ", tagName:" + info.getTagName() + ", name:" + info.getName() + ",memo:" + info.getMemo() + ", time:" + info.getLastPlayTime()+", icon:" + info.getIcon() + ",thirdKindName:" + info.getThirdKindName() + ",tags:" + tags);
            } else {
                AppLogger2.logWarning("MainProcessDataObtainHelper", "cursor is null or size is zero.");
                // Fallback when the provider returns nothing: only appId and packageName are
                // filled, and only when a play-history entry with a non-empty appId exists.
                PlayHistory playHistory = PlayHistoryHelper.findPlayHistoryByPackageName(packageName);
                if (playHistory != null && !TextUtils.isEmpty(playHistory.getAppId())) {
                    info.setAppId(playHistory.getAppId());
                    info.setPackageName(packageName);
                } else {
                    AppLogger2.logWarning("MainProcessDataObtainHelper", "getCurrentAppInfo fail for no appid.");
                }

            }
        } catch (Exception e) {
            // An exception part-way through reading leaves the fields already set in place and
            // returns the partly filled object.
            AppLogger2.logError("MainProcessDataObtainHelper", "getCurrentAppInfo cursor query exception.");
        }
        return info;
    }

    /**
     * Asks the main process to switch to the next app of the stream. The provider serves only the
     * next app, so a switch in the other direction finds none. True when the first row's
     * containAppStream column is 1; no row or any exception gives false.
     */
    public boolean containsAppStream(@NonNull Context context, String appId, String packageName,
        String switchType) {
        AppLogger2.logInfo("MainProcessDataObtainHelper", "containsAppStream switchType: " + switchType);
        // Only the one switch type checked here, with a non-empty appId, reaches the provider;
        // every other switchType returns false at once.
        if (!"switch_petal_float_up".equals(switchType) || TextUtils.isEmpty(appId)) {
            return false;
        }
        // A null packageName is sent as an empty string, so the argument array never holds a null.
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/next_app_stream"), null, "appId=? and packageName=?", new String[]{appId, packageName == null ? "" : packageName}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Any value other than 1, such as 0 or 2, counts as no stream.
                return cursor.getInt(cursor.getColumnIndex("containAppStream")) == 1;
            }
            AppLogger2.logWarning("MainProcessDataObtainHelper", "cursor is null or size is zero.");
        } catch (Exception e) {
            AppLogger2.logError("MainProcessDataObtainHelper", "containsAppStream cursor query exception.");
        }
        return false;
    }

    /**
     * Static, unlike the other readers. Reports whether the child_mode column of the first row
     * equals 1; an empty result or an exception gives false.
     */
    public static boolean isChildModeEnabled(@NonNull Context context) {
        AppLogger2.logInfo("MainProcessDataObtainHelper", "getChildModeStatus");
        int value;
        boolean needSwitchChildMode = false;

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/child_mode"), null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = cursor.getInt(cursor.getColumnIndex("child_mode"));
                AppLogger2.logInfo("MainProcessDataObtainHelper", "value: " + value);
                // 1 means child mode is on
                if (1 == value) {
                    needSwitchChildMode = true;
                }
            } else {
                AppLogger2.logError("MainProcessDataObtainHelper", "cursor is null or size is zero.");
            }
        } catch (Exception e) {
            AppLogger2.logError("MainProcessDataObtainHelper", "clickNext cursor query exception.");
        } finally {
            // The cursor is closed by hand here, and a failure to close is logged without changing
            // the result.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    AppLogger2.logError("MainProcessDataObtainHelper", "clickNext cursor close exception.");
                }
            }
        }
        return needSwitchChildMode;
    }
}
