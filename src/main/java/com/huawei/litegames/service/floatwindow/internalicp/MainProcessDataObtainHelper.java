/*
 * Reads data from the inter-process content provider. getCurrentAppInfo queries one row by package
 * name and copies its columns into a CurrentAppInfo, falling back to the local play history for
 * the app id when the provider has no row; getChildModeStatus reads a single integer flag. Both
 * methods catch query failures and return a default instead of throwing. The instance is created
 * eagerly and holds no state.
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

public class MainProcessDataObtainHelper
{
    private static final String TAG = "MainProcessDataObtainHelper";
    private static final MainProcessDataObtainHelper instance = new MainProcessDataObtainHelper();

    private MainProcessDataObtainHelper()
    {
    }

    public static MainProcessDataObtainHelper getInstance()
    {
        return instance;
    }


    /**
     * Never returns null: empty package names, missing rows and failures all yield an empty or
     * partly filled CurrentAppInfo.
     */
    @NonNull
    public CurrentAppInfo getCurrentAppInfo(@NonNull Context context, String packageName)
    {
        AppLogger2.logInfo(TAG, "getCurrentAppInfo packageName: " + packageName);
        CurrentAppInfo result = new CurrentAppInfo();
        if (TextUtils.isEmpty(packageName))
        {
            AppLogger2.logWarning(TAG, "packageName is empty.");
            return result;
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(InternalProcessContract.contentScheme
                + InternalProcessContract.providerAuthority + "/" + InternalProcessContract.ProviderMethodNames.getCurrentAppInfo);
        // A single packageName=? clause, which ProviderParamParser accepts because the column is
        // allowed and the value is a placeholder.
        String selection = InternalProcessContract.ProviderParamKeys.packageNameKey + "=?";
        // try-with-resources closes the cursor on every path, and a null cursor is skipped at
        // close.
        try (Cursor cursor = resolver.query(uri, null, selection, new String[]{packageName}, null))
        {
            if (cursor == null || cursor.getCount() <= 0)
            {
                AppLogger2.logError(TAG, "cursor is null or size is zero.");
                // With no provider row, only the app id and package name are set, from play
                // history, and only when that history has a non-empty app id.
                PlayHistory playHistory  = PlayHistoryManager.findHistoryByPackageName(packageName);
                if (playHistory != null && !TextUtils.isEmpty(playHistory.getAppId()))
                {
                    result.setAppId(playHistory.getAppId());
                    result.setPackageName(packageName);
                }
                else
                {
                    AppLogger2.logError(TAG, "getCurrentAppInfo fail for no appid.");
                }

                return result;
            }
            // Only the first row is read; further matches are ignored.
            cursor.moveToFirst();
            // getColumnIndexOrThrow throws if a column is absent; the catch below then returns the
            // result with only the fields set so far.
            result.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("packageName")));
            result.setAppId(cursor.getString(cursor.getColumnIndexOrThrow("appId")));
            result.setUserPrefer(cursor.getInt(cursor.getColumnIndexOrThrow("userPrefer")));
            result.setDetailId(cursor.getString(cursor.getColumnIndexOrThrow("detailId")));
            result.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("sourceType")));
            result.setTagName(cursor.getString(cursor.getColumnIndexOrThrow("tagName")));
            result.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            result.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
            result.setLastPlayTime(cursor.getLong(cursor.getColumnIndexOrThrow("lastPlayTime")));
            result.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
            result.setScreenDirection(cursor.getString(cursor.getColumnIndexOrThrow("screenDirection")));
            result.setThirdKindName(cursor.getString(cursor.getColumnIndexOrThrow("thirdKindName")));
            String tagStr = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
            if (!TextUtils.isEmpty(tagStr))
            {
                // The stored string is comma-joined by CurrentAppInfoSaver, so "a,b" becomes the
                // list a, b; Arrays.asList gives a fixed-size list. An empty string leaves tags
                // unset.
                result.setTags(Arrays.asList(tagStr.split(",")));
            }
            AppLogger2.logInfo(TAG, "packageName: " + result.getPackageName() + ", appId: " + result.getAppId()
                    + ", isAdded: " + result.getUserPrefer() + ", detailId: " + result.getDetailId() + ", sourceType: " + result.getSourceType()
                    + ", tagName:" + result.getTagName() + ", name:" + result.getName() + ",memo:" + result.getMemo() + ", time:"
                    + result.getLastPlayTime() + ", icon:" + result.getIcon() + ",thirdKindName:" + result.getThirdKindName() + ",tags:" + tagStr);
        }
        catch (Exception e)
        {
            AppLogger2.logWarning(TAG, "getCurrentAppInfo cursor query exception.");
        }
        return result;
    }


    /**
     * Static, unlike getCurrentAppInfo. Returns true only when the child_mode column holds 1; a
     * null or empty cursor, another value or any exception yields false.
     */
    public static boolean getChildModeStatus(@NonNull Context context)
    {
        AppLogger2.logInfo(TAG, "getChildModeStatus");
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = android.net.Uri.parse(InternalProcessContract.contentScheme +
                InternalProcessContract.providerAuthority + "/" + InternalProcessContract.ProviderMethodNames.childMode);
        Cursor cursor = null;
        try
        {
            // No selection or arguments are passed; only the first row returned is read.
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0)
            {
                AppLogger2.logWarning(TAG, "cursor is null or size is zero.");
                return false;
            }
            cursor.moveToFirst();
            String columnName = InternalProcessContract.ChildModeProviderKeys.childModeKey;
            int value = cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
            AppLogger2.logInfo(TAG, "value: " + value);
            // 1: open child mode
            return InternalProcessContract.ChildModeProviderKeys.childModeCodeOne == value;
        }
        catch (Exception e)
        {
            AppLogger2.logWarning(TAG, "clickNext cursor query exception.");
            return false;
        }
        finally
        {
            if (cursor != null)
            {
                // Close failures are caught here so they cannot replace the value already being
                // returned.
                try
                {
                    cursor.close();
                }
                catch (Exception e)
                {
                    AppLogger2.logWarning(TAG, "clickNext cursor close exception.");
                }
            }
        }
    }
}
