/*
 * Wipes most local app data after repeated crashes and resets crash tracking state. clearData runs
 * the CleanDataUtil steps in a fixed order over the cache, databases, preferences, files, code
 * cache, WebView and texture directories. The names in prefFileNames and logDirNames are passed as
 * the exceptions for the preference and file steps. clearCrashState empties both crash flag stores
 * and then deletes the update flag preference file.
 */
package com.huawei.appmarket.service.crashescape;

import android.content.Context;

import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CleanDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 清除Crash缓存管理者.
 */
public class CrashDataCleaner {

    /**
     * Preference file names passed to cleanSharedPrefsExcept as exceptions; crash_update_flag.xml
     * and crash_record_flag.xml are listed, so clearData keeps the crash tracking files.
     */
    private static final List<String> prefFileNames = new ArrayList<String>();

    /**
     * Names passed to cleanFilesExcept as exceptions; only Log is listed.
     */
    private static final List<String> logDirNames = new ArrayList<String>();

    static {
        prefFileNames.add("usercache.xml");
        prefFileNames.add("background_term_name.xml");
        prefFileNames.add("model_protocl_data.xml");
        prefFileNames.add("Appgallery_EssentialApp.xml");
        prefFileNames.add("is_flag.xml");
        prefFileNames.add("settingDB.xml");
        prefFileNames.add("DownloadParam.xml");
        prefFileNames.add("HwAccount.xml");
        prefFileNames.add("PluginInfo.xml");
        prefFileNames.add("push_client_self_info.xml");
        prefFileNames.add("realname_sp.xml");
        prefFileNames.add("thirdAppDetailId.xml");
        prefFileNames.add("WebViewChromiumPrefs.xml");
        prefFileNames.add("crash_update_flag.xml");
        prefFileNames.add("crash_record_flag.xml");
        logDirNames.add("Log");
    }

    /**
     * 执行清除缓存.
     *
     * @param context context
     */
    public static void clearData(Context context) {
        // 清除缓存目录
        CleanDataUtil.cleanCacheDir(context);
        // 清除数据库文件
        CleanDataUtil.cleanDatabasesDir(context);
        // 清除SharedPreferences数据
        CleanDataUtil.cleanSharedPrefsExcept(context, prefFileNames);
        // 清除指定目录之外的其他文件
        CleanDataUtil.cleanFilesExcept(context, logDirNames);
        // 清除code cache目录
        CleanDataUtil.cleanCodeCacheDir(context);
        // 清除webview相关文件
        CleanDataUtil.cleanWebViewDirs(context);
        // 清除textures目录
        CleanDataUtil.cleanTexturesDir(context);
        // Logged only after all seven steps return; an exception from any step skips the remaining
        // steps and this log.
        AppLogger2.logVerbose("CrashDataCleanManager", "clearData success");
    }

    /**
     * 清除Crash更新标志.
     *
     * @param context context
     */
    public static void clearUpdateFlag(Context context) {
        // Deletes crash_update_flag.xml, which clearData keeps; clearCrashState calls this after
        // both stores are cleared.
        CleanDataUtil.cleanSharedPrefsFile(context, "crash_update_flag.xml");
    }

    /**
     * 清理Crash相关状态.
     *
     * @param context context
     */
    public static void clearCrashState(Context context) {
        // 清空后台crash标志位或者前台crash标志位
        CrashUpdateFlagStore.getInstance().clear();
        // 清空Crash记录相关信息
        CrashRecordFlagStore.getInstance().clear();
        // 清除crash更新标志文件
        clearUpdateFlag(context);
    }
}
