/*
 * Reads and writes the auto-add-shortcut setting held by a quick-game content provider. Both
 * public methods first check the provider's authority with isAuthorityValid, then call
 * queryRecentPlayRecordType before the real query or insert. The read takes the autoAddShortCut
 * column of the first row and falls back to -1 on any failure. The write inserts one value. Every
 * failure is logged and none is thrown to the caller.
 */
package com.huawei.appmarket.service.settings.control;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.tortetia.litegames.AppTrustChecker;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.AppContextHolder2;

public class AutoAddShortcutManager {
    /**
     * 快应用游戏提供 autoAddShortcut 状态值
     */
    private final static String URL_AUTO_ADD_SHORTCUT = "content://com.huawei.fastapp.provider.quickgame.data/autoAddShortCut";
    /**
     * Column read from the query cursor and key written into the insert's ContentValues, so
     * reading and writing use the same name.
     */
    private final static String STATEVALUE = "autoAddShortCut";

    /**
     * Returns the stored value, or -1 when the authority check fails, the cursor is null or empty,
     * the column is missing or the query throws. Only the first row is read.
     */
    public static int queryAutoAddShortcutState() {
        if (!isAuthorityValid("com.huawei.fastapp.provider.quickgame.data")) {
            AppLogger2.logError("AddShortcutSettingManager", "get autoAddShortcut state failed, authority invalid");
            return -1;
        }

        int autoAddShortcut = -1;
        // Runs the second provider's authority check and type lookup first. Its returned type is
        // not kept, and a failure there returns null without stopping the query below.
        queryRecentPlayRecordType();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppContextHolder2.getContext().getContentResolver();
            Uri uri = Uri.parse(URL_AUTO_ADD_SHORTCUT);
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor == null) {
                AppLogger2.logWarning("AddShortcutSettingManager", "cursor is null.");
            } else if (cursor.getCount() <= 0) {
                AppLogger2.logWarning("AddShortcutSettingManager", "cursor size is zero.");
            } else {
                // A new cursor sits before its first row, so it must be moved first. The count
                // check above guarantees that row exists.
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(STATEVALUE);
                // getColumnIndex returns -1 for an absent column, and the result then stays -1.
                if (index != -1) {
                    autoAddShortcut = cursor.getInt(index);
                } else {
                    AppLogger2.logError("AddShortcutSettingManager", "column index isn't exist.");
                }
            }
        } catch (Exception e) {
            AppLogger2.logError("AddShortcutSettingManager", "AutoAddShortcutState cursor query exception.");
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    AppLogger2.logError("AddShortcutSettingManager", "AutoAddShortcutState cursor close exception.");
                }
            }
        }
        return autoAddShortcut;
    }

    /**
     * On any other brand this returns false without a lookup. Otherwise the authority counts only
     * if it resolves to a provider in the expected package that AppTrustChecker trusts. An
     * unknown authority resolves to null and gives false.
     */
    private static boolean isAuthorityValid(String authority) {
        if (!DeviceInfoUtil2.isHuaweiDevice() && !DeviceInfoUtil2.isHonorDevice()) {
            AppLogger2.logWarning("AddShortcutSettingManager", "illegal brand to get provider.");
            return false;
        }
        PackageManager packManager = ApplicationWrapper.getInstance().getContext().getPackageManager();
        ProviderInfo providerInfo = packManager.resolveContentProvider(authority, 0);
        return providerInfo != null && "com.huawei.fastapp".equals(providerInfo.packageName)
            && AppTrustChecker.isTrustedApp(ApplicationWrapper.getInstance().getContext(),
                providerInfo.packageName);
    }

    /**
     * Returns the MIME type that the open provider reports for its root URI, or null when the
     * authority check fails or getType throws.
     */
    private static String queryRecentPlayRecordType() {
        if (!isAuthorityValid("com.huawei.fastapp.provider.open")) {
            AppLogger2.logError("AddShortcutSettingManager", "queryRecentPlayRecordCursor failed, authority invalid");
            return null;
        }

        String type = null;
        try {
            ContentResolver contentResolver = ApplicationWrapper.getInstance().getContext().getContentResolver();
            Uri uri = Uri.parse("content://com.huawei.fastapp.provider.open");
            type = contentResolver.getType(uri);
        } catch (Exception e) {
            AppLogger2.logError("AddShortcutSettingManager", "queryRecentPlayRecord type error");
        }
        return type;
    }

    /**
     * Nothing is returned, so a caller cannot tell whether the write happened. An authority
     * failure and an insert exception are both only logged.
     */
    public static void saveAutoAddShortcutState(final int state) {
        AppLogger2.logInfo("AddShortcutSettingManager", "save autoAddShortcut state: " + state);
        if (!isAuthorityValid("com.huawei.fastapp.provider.quickgame.data")) {
            AppLogger2.logError("AddShortcutSettingManager", "save autoAddShortcut state failed, authority invalid");
            return;
        }
        queryRecentPlayRecordType();

        try {
            ContentResolver contentResolver = ApplicationWrapper.getInstance().getContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(STATEVALUE, state);
            Uri uri = Uri.parse(URL_AUTO_ADD_SHORTCUT);
            // The Uri returned by insert is not checked. Any exception from the resolver is caught
            // below.
            contentResolver.insert(uri, values);
        } catch (Exception e) {
            AppLogger2.logError("AddShortcutSettingManager", "save auto add shortcut state Exception.");
        }
    }
}
