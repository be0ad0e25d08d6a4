/*
 * Wraps the MMKV library for per-app key-value stores: each app id names its own multi-process
 * store, and deleteMmkv empties that store and then removes its files from disk.
 */
package com.huawei.fastapp.app.storage.mmkv;

import android.text.TextUtils;

import com.huawei.fastapp.core.QuickAppInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;

public class QuickAppMmkv {
    private static final String TAG = "QuickAppMmkv";
    public static final String lastUpdateTimeKey = "lastUpdateTime";
    public static final String oneSentenceKey = "oneSentence";
    public static final String tagNameKey = "tagName";
    public static final String jumpUserRejectKey = "jumpUserReject";
    public static final String extraTypeKey = "extraType";

    /**
     * MULTI_PROCESS_MODE lets several processes of the app open the same store at once.
     */
    public static MMKV getMmkv(String appId) {
        return MMKV.mmkvWithID(appId, MMKV.MULTI_PROCESS_MODE);
    }

    public static void deleteMmkv(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // Entries are cleared through MMKV before the try block, so the store is emptied even if
        // the file deletion below fails.
        getMmkv(appId).clearAll();
        try {
            // The data file and its ".crc" file sit directly under the MMKV root directory and are
            // named by the app id.
            String filePath = MMKV.getRootDir() + "/" + appId;
            FastLogUtils.d(TAG, "deleteFile, filePath: " + filePath);
            File mmkvFile = new File(filePath);
            if (mmkvFile.exists()) {
                FastLogUtils.i(TAG, "delete mmkvFile: " + mmkvFile.delete());
            }
            File file = new File(filePath + ".crc");
            if (file.exists()) {
                FastLogUtils.i(TAG, "delete crcFile: " + file.delete());
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "deleteFile error");
        }
    }

    private static boolean isCurrentAppIdEmpty() {
        return TextUtils.isEmpty(QuickAppInfo.getInstance().getPackageName());
    }
}
