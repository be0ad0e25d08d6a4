/*
 * Keeps one app-info entry per package in CurrentAppInfoManager and serves it back through a
 * provider-style interface. insert copies named ContentValues into a CurrentAppInfo. query parses
 * the selection with ProviderParamParser, looks the entry up by package name and returns one
 * MatrixCursor row. Tags are stored as a list but cross the boundary as a single comma-joined
 * string, split on insert and joined again on query. Every failed lookup gives a null cursor, and
 * any exception during insert is logged and the entry is dropped.
 */
package com.tortetia.litegames;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfoManager;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParser;

import java.util.Arrays;
import java.util.Map;

import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;
import org.jetbrains.annotations.Nullable;

/**
 * Stores and serves the current app info for a package through CurrentAppInfoManager. Insert saves one
 * entry, and query returns it as a single-row cursor.
 */
public class CurrentAppInfoProvider implements IProviderQuery, ContentInserter {
    /**
     * The uri is ignored and null is always returned, so callers get no row URI back even when the
     * save succeeds.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        saveAppInfo(values);
        return null;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
        String[] selectionArgs, String sortOrder) {
        // Only selection and selectionArgs are used; uri, projection and sortOrder have no effect
        // on the result.
        return queryAppInfoCursor(selection, selectionArgs);
    }

    @Nullable
    private Cursor queryAppInfoCursor(String selection, String[] selectionArgs) {
        // The parser turns selection and args into a key/value map; a null map, a missing package
        // key or an unknown package each return null instead of an empty cursor.
        Map<String, String> selectParamMap = ProviderParamParser.getInstance()
            .parseSelectionArgs(selection, selectionArgs);
        if (selectParamMap == null) {
            AppLogger2.logError(LOG_TAG, "selectParamMap is null.");
            return null;
        }

        if (!selectParamMap.containsKey(PACKAGE)) {
            AppLogger2.logError(LOG_TAG, "selectParamMap no contain packageName.");
            return null;
        }

        String packageName = selectParamMap.get(PACKAGE);
        CurrentAppInfo appInfo = CurrentAppInfoManager.getInstance().getAppInfo(packageName);
        if (appInfo == null) {
            AppLogger2.logError(LOG_TAG, "appInfo is null.");
            return null;
        }

        // The column order here must match the value order in addRow below, since MatrixCursor
        // pairs them by position; the 1 is the initial row capacity.
        MatrixCursor cursor = new MatrixCursor(new String[] {
            PACKAGE,
            REQUEST_PARAM_APP_ID,
            REQUEST_PARAM_USER_PREFER,
            REQUEST_PARAM_DETAIL_ID,
            REQUEST_PARAM_SOURCE_TYPE,
            REQUEST_PARAM_ICON,
            REQUEST_PARAM_LAST_PLAY_TIME,
            REQUEST_PARAM_NAME,
            REQUEST_PARAM_TAG_NAME,
            REQUEST_PARAM_MEMO,
            REQUEST_PARAM_THIRD_KIND_NAME,
            REQUEST_PARAM_TAGS
        }, 1);

        // Tags are joined with commas and the trailing comma removed, so ["a","b"] becomes "a,b,",
        // then "a,b"; a null or empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        if (!CollectionUtils.isEmpty(appInfo.getTags())) {
            for (String tag : appInfo.getTags()) {
                stringBuilder.append(tag).append(",");
            }
            // This runs only for a non-empty list, so the builder always ends in a comma that can
            // be removed here.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        cursor.addRow(new Object[] {
            appInfo.getPackageName(),
            appInfo.getAppId(),
            appInfo.getUserPrefer(),
            appInfo.getDetailId(),
            appInfo.getSourceType(),
            appInfo.getIcon(),
            appInfo.getLastPlayTime(),
            appInfo.getName(),
            appInfo.getTagName(),
            appInfo.getMemo(),
            appInfo.getThirdKindName(),
            stringBuilder.toString()
        });
        return cursor;
    }

    private void saveAppInfo(ContentValues values) {
        // Any exception thrown while building or storing the entry is caught below, so a bad
        // insert logs and stores nothing.
        try {
            String pkgName = values.getAsString(PACKAGE);
            CurrentAppInfo appInfo = new CurrentAppInfo();
            appInfo.setPackageName(pkgName);
            appInfo.setSourceType(values.getAsInteger(REQUEST_PARAM_SOURCE_TYPE));
            appInfo.setAppId(values.getAsString(REQUEST_PARAM_APP_ID));
            appInfo.setUserPrefer(values.getAsInteger(REQUEST_PARAM_USER_PREFER));
            appInfo.setDetailId(values.getAsString(REQUEST_PARAM_DETAIL_ID));
            appInfo.setIcon(values.getAsString(REQUEST_PARAM_ICON));
            appInfo.setLastPlayTime(values.getAsLong(REQUEST_PARAM_LAST_PLAY_TIME));
            appInfo.setMemo(values.getAsString(REQUEST_PARAM_MEMO));
            appInfo.setName(values.getAsString(REQUEST_PARAM_NAME));
            appInfo.setTagName(values.getAsString(REQUEST_PARAM_TAG_NAME));
            appInfo.setThirdKindName(values.getAsString(REQUEST_PARAM_THIRD_KIND_NAME));

            // Splitting on commas reverses the join done in query, so "a,b" becomes [a, b];
            // String.split also drops trailing empty strings, so "a,b," gives the same two tags.
            String tags = values.getAsString(REQUEST_PARAM_TAGS);
            if (!TextUtils.isEmpty(tags)) {
                // Arrays.asList gives a fixed-size list; adding to or removing from it later
                // throws UnsupportedOperationException.
                appInfo.setTags(Arrays.asList(tags.split(",")));
            }

            // The entry is keyed by package name, and query uses the same key to find it again.
            CurrentAppInfoManager.getInstance().putAppInfo(pkgName, appInfo);
        } catch (Exception ex) {
            AppLogger2.logError(LOG_TAG, "insert values get exception.");
        }
    }

    // Constants
    private static final String LOG_TAG = "ProviderApiImplCurrentAppInfo";
    /**
     * The same key names both the selection parameter read in query and the first cursor column.
     */
    private static final String PACKAGE = "packageName";
    private static final String REQUEST_PARAM_APP_ID = "appId";
    private static final String REQUEST_PARAM_USER_PREFER = "userPrefer";
    private static final String REQUEST_PARAM_DETAIL_ID = "detailId";
    private static final String REQUEST_PARAM_SOURCE_TYPE = "sourceType";
    private static final String REQUEST_PARAM_ICON = "icon";
    private static final String REQUEST_PARAM_LAST_PLAY_TIME = "lastPlayTime";
    private static final String REQUEST_PARAM_NAME = "name";
    private static final String REQUEST_PARAM_TAG_NAME = "tagName";
    private static final String REQUEST_PARAM_MEMO = "memo";
    private static final String REQUEST_PARAM_THIRD_KIND_NAME = "thirdKindName";
    private static final String REQUEST_PARAM_TAGS = "tags";
}
