/*
 * Wipes the app's local data while keeping a fixed set of SharedPreferences files and the Log
 * entry, and separately resets the crash flags. The two static lists are filled once in the static
 * initializer and passed to CleanDataUtil as exclusions. cleanApplicationData runs seven
 * CleanDataUtil steps in sequence and then logs at debug level. clearCrashFlag resets the two flag
 * singletons and the update flag file.
 */
package com.huawei.appmarket.service.crashescape;

import android.content.Context;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.util.CleanDataUtil;

import java.util.ArrayList;
import java.util.List;

public class CrashDataCleanManager {

    private static final String TAG = "CrashDataCleanManager";

    /**
     * 清理时保留的SharedPreferences文件列表
     */
    private static final List<String> NO_CLEAN_SHATED_FILE = new ArrayList<String>();
    /**
     * 清理时保留的文件列表
     */
    private static final List<String> NO_CLEAN_CACHE_FILES = new ArrayList<String>();

    static {
        // 用户缓存
        NO_CLEAN_SHATED_FILE.add("usercache.xml");
        NO_CLEAN_SHATED_FILE.add("background_term_name.xml");
        NO_CLEAN_SHATED_FILE.add("model_protocl_data.xml");
        NO_CLEAN_SHATED_FILE.add("Appgallery_EssentialApp.xml");
        NO_CLEAN_SHATED_FILE.add("is_flag.xml");
        // 设置状态
        NO_CLEAN_SHATED_FILE.add("settingDB.xml");
        //断点续传缓存
        NO_CLEAN_SHATED_FILE.add("DownloadParam.xml");

        // 帐号信息
        NO_CLEAN_SHATED_FILE.add("HwAccount.xml");

        //PluginInfo
        NO_CLEAN_SHATED_FILE.add("PluginInfo.xml");
        // 推送客户端信息
        NO_CLEAN_SHATED_FILE.add("push_client_self_info.xml");
        //实名认证缓存
        NO_CLEAN_SHATED_FILE.add("realname_sp.xml");
        NO_CLEAN_SHATED_FILE.add("thirdAppDetailId.xml");
        // webview flag
        NO_CLEAN_SHATED_FILE.add("WebViewChromiumPrefs.xml");
        // crash 阻塞标记文件
        NO_CLEAN_SHATED_FILE.add("crash_update_flag.xml");
        NO_CLEAN_SHATED_FILE.add("crash_record_flag.xml");

        NO_CLEAN_CACHE_FILES.add("Log");
    }

    private CrashDataCleanManager() {

    }

    public static void cleanApplicationData(Context context) {
        CleanDataUtil.cleanInternalCache(context);
        CleanDataUtil.cleanDatabases(context);
        // SharedPreferences files named in NO_CLEAN_SHATED_FILE survive, including the two crash
        // flag files, so wiping data does not reset crash state; clearCrashFlag does that
        // separately.
        CleanDataUtil.cleanSharedPreference(context, NO_CLEAN_SHATED_FILE);
        // Among app files, only the entry named Log is kept.
        CleanDataUtil.cleanFiles(context, NO_CLEAN_CACHE_FILES);
        CleanDataUtil.cleanCodeCache(context);
        CleanDataUtil.cleanAppWebview(context);
        CleanDataUtil.cleanAppTextures(context);

        HiAppLog.d(TAG, "clearData success");
    }

    public static void cleanCrashUpdateFlag(Context context) {
        CleanDataUtil.cleanSharedPreference(context, "crash_update_flag.xml");
    }

    /**
     * 清理崩溃标识
     */
    public static void clearCrashFlag(Context context) {
        // Clears both flag stores through their singletons, then removes crash_update_flag.xml by
        // name through cleanCrashUpdateFlag; crash_record_flag.xml gets no such by-name call here.
        CrashUpdateFlagSp.getInstance().clear();
        CrashRecordFlagSp.getInstance().clear();
        cleanCrashUpdateFlag(context);
    }

}
