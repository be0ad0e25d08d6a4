package com.huawei.quickapp.framework;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.quickapp.framework.utils.LogLevel;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide environment of the quick app framework: the application, the debug and loader
 * flags, the log levels and the versions of the JS framework and of the host SDK.
 */
public class QAEnvironment {
    public static Application sApplication;

    /**
     * Threshold of the framework's own logs; QALogUtils prints only in debuggable builds.
     */
    public static LogLevel sLogLevel = LogLevel.DEBUG;

    private static volatile LogLevel sJSLogLevel = LogLevel.INFO;

    private static volatile boolean sApkDebugable = false;

    private static volatile boolean sIsApkLoader = false;

    private static volatile boolean sSandboxFeatureDisabled = false;

    private static volatile boolean sJsFrameworkInit = false;

    private static volatile boolean sV8SnapshotEnable = false;

    private static volatile String sJsLibSdkVersion = "";

    private static volatile String sHostSdkVersion = "";

    private static volatile String sDebugServerProxyClass = "";

    /**
     * Time in ms that the JS framework took to initialize, 0 until it has.
     */
    private static volatile long sJSLibInitTime = 0L;

    private QAEnvironment() {
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isApkDebugable() {
        return sApkDebugable;
    }

    public static void setApkDebugable(boolean debugable) {
        sApkDebugable = debugable;
    }

    /**
     * True while a quick app runs in the loader (game) process rather than in a sandbox.
     */
    public static boolean isApkLoader() {
        return sIsApkLoader;
    }

    public static void setIsApkLoader(boolean isApkLoader) {
        sIsApkLoader = isApkLoader;
    }

    /**
     * Performance logs are written in debuggable builds, or when the "hbs_perf" log tag is enabled
     * on the device.
     */
    public static boolean isPerf() {
        return sApkDebugable || Log.isLoggable(QALogUtils.HBS_PERF_TAG, Log.DEBUG);
    }

    /**
     * Systrace sections are written only in debuggable builds.
     */
    public static boolean isTracingEnable() {
        return sApkDebugable;
    }

    public static void disableSandboxFeature() {
        sSandboxFeatureDisabled = true;
    }

    public static boolean isSandboxFeatureDisabled() {
        return sSandboxFeatureDisabled;
    }

    public static void setJsFrameworkInit(boolean init) {
        sJsFrameworkInit = init;
    }

    public static boolean isJsFrameworkInit() {
        return sJsFrameworkInit;
    }

    /**
     * JS messages are dropped until the JS framework has been initialized in this process.
     */
    public static boolean isJSDisabled() {
        return !sJsFrameworkInit;
    }

    public static LogLevel getsJSLogLevel() {
        return sJSLogLevel;
    }

    /**
     * Sets the JS console threshold from its name ("debug", "info", "warn", ...). An empty or
     * unknown name keeps the current level.
     *
     * @param logLevel level name
     */
    public static void setJSLogLevel(String logLevel) {
        sJSLogLevel = LogLevel.fromName(logLevel, sJSLogLevel);
    }

    public static String getJsLibSdkVersion() {
        return sJsLibSdkVersion;
    }

    public static void setJsLibSdkVersion(String version) {
        sJsLibSdkVersion = version == null ? "" : version;
    }

    public static long getJSLibInitTime() {
        return sJSLibInitTime;
    }

    public static void setJSLibInitTime(long initTime) {
        sJSLibInitTime = initTime;
    }

    /**
     * Device and version values that describe this environment, such as in a user agent: os,
     * osVersion, devModel, appName (host package), jsLibSdkVersion and hostSdkVersion.
     */
    public static Map<String, String> getConfig() {
        Map<String, String> config = new HashMap<>();
        config.put("os", "android");
        config.put("osVersion", Build.VERSION.RELEASE);
        config.put("devModel", Build.MODEL);
        config.put("appName", sApplication == null ? "" : sApplication.getPackageName());
        config.put("jsLibSdkVersion", sJsLibSdkVersion);
        config.put("hostSdkVersion", sHostSdkVersion);
        return config;
    }

    public static String getHostSdkVersion() {
        return sHostSdkVersion;
    }

    public static void setHostSdkVersion(String version) {
        sHostSdkVersion = version == null ? "" : version;
    }

    public static void setDebugServerProxyClass(String proxyClass) {
        sDebugServerProxyClass = proxyClass == null ? "" : proxyClass;
    }

    /**
     * A debug server can be reached only in debuggable builds that named a debug server proxy.
     */
    public static boolean getDebugServerConnectable() {
        return sApkDebugable && !TextUtils.isEmpty(sDebugServerProxyClass);
    }

    /**
     * The V8 start-up snapshot holds the full framework, so it is used only in the normal run
     * mode.
     *
     * @param runMode run mode name from the init config
     */
    public static void setV8Options(String runMode) {
        sV8SnapshotEnable = QASDKEngine.RunMode.NORMAL.name().equalsIgnoreCase(runMode);
    }

    public static boolean isV8SnapshotEnable() {
        return sV8SnapshotEnable;
    }

    /**
     * Returns the absolute path of the app's files directory, or "" without a context.
     */
    public static String getFilesDir(Context context) {
        if (context == null) {
            return "";
        }
        File filesDir = context.getFilesDir();
        return filesDir == null ? "" : filesDir.getAbsolutePath();
    }
}
