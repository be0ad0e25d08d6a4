/*
 * Keeps a JSON crash record per key (count and first crash time) in CrashRecordFlagStore, and
 * builds those keys from the crash name, device category and version name. It also decides whether
 * a crash-triggered update is pending. isUpdatePending reads the foreground or background flag
 * from CrashUpdateFlagStore. When that flag is set but the stored client version does not match,
 * it calls CrashDataCleaner.clearCrashState and reports false. The manager and both stores are
 * lazily created singletons.
 */
package com.huawei.appmarket.service.crashescape;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.crashescape.bean.CrashRecordBean;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.PackageUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash记录管理.
 */
public final class CrashRecordManager {

    /**
     * Static monitor used only by getInstance to guard lazy creation.
     */
    private static final Object lock = new Object();

    private CrashRecordFlagStore flagStore;

    private static CrashRecordManager instance;

    /**
     * Binds once to the shared CrashRecordFlagStore, so all records and the client version go
     * through one store.
     */
    private CrashRecordManager() {
        flagStore = CrashRecordFlagStore.getInstance();
    }

    /**
     * 维度Key构建.
     *
     * @param crashName crashName
     * @return crashName + "_" + deviceI + "_" + packageVersion
     */
    public static String buildRecordKey(String crashName) {
        // For example, crash name Foo, device category 2 and version name 1.0 give the key
        // Foo_2_1.0, so the same crash is counted separately per category and version.
        Context context = ApplicationWrapper.getInstance().getContext();
        int deviceI = DeviceInfoUtil2.getDeviceCategory(context);
        return crashName + "_" + String.valueOf(deviceI) + "_"
                + PackageUtils2.getVersionName(context, context.getPackageName());
    }

    /**
     * 单例获取.
     *
     * @return CrashRecordManager
     */
    public static CrashRecordManager getInstance() {
        // Lazy creation under the lock; later calls return the same instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new CrashRecordManager();
            }
            return instance;
        }
    }

    /**
     * 当前Crash记录.
     * 
     * @param key Key
     */
    public void recordCrash(String key) {
        // A missing or empty entry starts a fresh bean stamped with the current time, so the first
        // crash time is set only once per key. The count is then incremented, for example from a
        // stored 2 to 3.
        CrashRecordBean crashRecordBean = getCrashRecord(key);
        if (crashRecordBean == null) {
            crashRecordBean = new CrashRecordBean();
            crashRecordBean.setFirstCrashTime(System.currentTimeMillis());
        }
        crashRecordBean.setCrashCount(crashRecordBean.getCrashCount() + 1);
        // If toJson throws, the value stays null, and null is what gets logged and passed to
        // putString.
        String crashRecordValue = null;
        try {
            crashRecordValue = crashRecordBean.toJson();
        } catch (IllegalAccessException | IllegalArgumentException e) {
            AppLogger2.logError("CrashRecordManager", "crashRecordBean error");
        }
        AppLogger2.logVerbose("CrashRecordManager", "crashRecordValue:" + crashRecordValue);
        flagStore.putString(key, crashRecordValue);
    }

    /**
     * 获取Crash记录信息.
     *
     * @param key Key
     * @return CrashRecordBean CrashRecordBean
     */
    public CrashRecordBean getCrashRecord(String key) {
        // The empty default marks a missing key; that case returns null rather than an empty bean.
        String crashRecordValue = flagStore.getString(key, "");
        CrashRecordBean crashRecordBean;
        if (TextUtils.isEmpty(crashRecordValue)) {
            AppLogger2.logError("CrashRecordManager", "crashRecordValue empty");
            return null;
        } else {
            crashRecordBean = new CrashRecordBean();
            try {
                // If parsing throws, the bean is still returned, holding whatever fromJson had set
                // before the exception.
                crashRecordBean.fromJson(new JSONObject(crashRecordValue));
            } catch (JSONException | IllegalAccessException | InstantiationException | ClassNotFoundException e) {
                AppLogger2.logError("CrashRecordManager", "getCrashRecord exception");
            }

        }
        return crashRecordBean;
    }

    /**
     *  获取客户端版本号.
     * 
     * @return Client version
     */
    public int getClientVersion() {
        // Returns 0 until setClientVersion has stored a value.
        return flagStore.getInt("crash_client_version", 0);
    }

    /**
     * 更新是否Pending.
     *
     * @param context context
     * @param isFront isFront
     * @return boolean Is Pending
     */
    public boolean isUpdatePending(Context context, boolean isFront) {
        // The background flag is read first, and isFront replaces it with the foreground flag, so
        // only one flag decides the result.
        boolean isPending = CrashUpdateFlagStore.getInstance().getBoolean("background_update_flag", false);
        if (isFront) {
            isPending = CrashUpdateFlagStore.getInstance().getBoolean("foreground_crash_update_flag", false);
        }
        if (isPending) {
            // On a mismatch, clearCrashState clears both stores and the flag file, not only the
            // side asked about, and false is returned.
            boolean sameClientVersion = isSameClientVersion(context);
            if (!sameClientVersion) {
                // 版本不一置，清除crash缓存
                AppLogger2.logInfo("CrashRecordManager", "not same version clean flag");
                CrashDataCleaner.clearCrashState(context);
                return false;
            }
        }
        return isPending;
    }

    /**
     * 是否同一版本.
     *
     * @param context context
     * @return true - 同一版本, false - 不同版本
     */
    public boolean isSameClientVersion(Context context) {
        // Compares DeviceInfoUtil2.getDeviceCategory with the number stored by setClientVersion;
        // true only when they are equal, including 0 against an unset value.
        return DeviceInfoUtil2.getDeviceCategory(context) == CrashRecordManager.getInstance().getClientVersion();
    }

    /**
     * 设置版本号.
     * 
     * @param version version
     */
    public void setClientVersion(int version) {
        // 记录版本号
        flagStore.putInt("crash_client_version", version);
    }
}
