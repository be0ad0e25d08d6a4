/*
 * Static logging front end for the quick-app runtime. The level methods (v, d, i, w, e) filter by
 * debuggability and the configured level, replace CR and LF with underscores, write through
 * HbsLog, then pass the message to sendLog for a debug-tool class found by reflection. Messages
 * tagged jsLog without the framework prefix go a separate way: a level suffix is stripped, and the
 * message goes to a console logger, the debug tool and the developer (CP) log writer. Reflected
 * classes enter the shared map only when setDebugToolClass or setLogUtilClass runs, and their log
 * methods are looked up once and cached until a setter resets them.
 */
package com.huawei.quickapp.framework.utils;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hbs2.sandbox.SandboxHostProxy;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKEngine;
import com.tortetia.litegames.CpLogWriter;
import com.tortetia.litegames.FileDescriptorCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class QALogUtils {
    private static final String TAG = "QALogUtils";
    public static final boolean SHOW_LINE_NUMBER = false;
    private static String clazzNameDebugTool = "com.huawei.quickapp.framework.WXDebugTool";
    private static String clazzNameLogUtil = "com.huawei.quickapp.framework.devtools.common.LogUtil";
    /**
     * Maps class names to loaded classes and is filled only by updateclazzMap, so sendLog and
     * writeConsoleLog do nothing until a setter has run; a failed load stores null under the name.
     */
    private static HashMap<String, Class> clazzMaps = new HashMap<String, Class>(2);
    /**
     * Cached reflective log methods, resolved on first use and cleared by the matching setter so
     * the next call resolves against the newly named class.
     */
    private static volatile Method mDebugToolLog = null;
    private static volatile Method mLogUitlLog = null;

    public static final String HBS_TAG = "DeltaCore";

    public static final String HBS_PERF_TAG = "hbs_perf";

    public static final String HBS_API_PERF_TAG = "hbs_api_perf";
    /**
     * Receives the CP log descriptor when not running in the APK loader; volatile so the
     * descriptor callback sees the latest value given to setHbsV8HostProxy.
     */
    private static volatile SandboxHostProxy hbsV8HostProxy = null;

    public static void apiPerformanceLog(String method, long time) {
        // Gated only on a debuggable APK or perf mode, not on sLogLevel; entries look like "[api
        // performance]load:12".
        if(QAEnvironment.isApkDebugable() || QAEnvironment.isPerf()) {
            String performance = "[api performance]";
            StringBuilder sb = new StringBuilder();
            sb.append(performance);
            sb.append(method);
            sb.append(":");
            sb.append(time);
            String msg = sb.toString();
            // CR and LF become underscores so each entry stays on one log line, e.g. "a\nb"
            // becomes "a_b".
            msg = msg.replaceAll("\r", "_");
            msg = msg.replaceAll("\n", "_");
            HbsLog.d(HBS_API_PERF_TAG, getLineNumber() + msg);
        }

    }

    /**
     * Returns the prefixed single-line message when logging is enabled for level, or null to tell
     * i and v to skip HbsLog; a null msg also yields null.
     */
    private static String convertMsg(String msg, LogLevel level){
        if (msg != null && QAEnvironment.isApkDebugable() && QAEnvironment.sLogLevel.compare(level) >= 0)
        {
            msg = getLineNumber() + msg;
            msg = msg.replaceAll("\r", "_");
            msg = msg.replaceAll("\n", "_");
            return msg;
        }
        return null;
    }

    public static void d(String msg) {
        d(HBS_TAG, msg);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable e)
    {
        // When this check passes, sendLog below receives the sanitized msg; otherwise it gets the
        // raw msg, even if empty or null.
        if (QAEnvironment.isApkDebugable() && QAEnvironment.sLogLevel.compare(LogLevel.DEBUG) >= 0 && !TextUtils.isEmpty(msg))
        {
            msg = msg.replaceAll("\r", "_");
            msg = msg.replaceAll("\n", "_");
            msg = getLineNumber() + msg;
            HbsLog.d(tag, msg);
        }

        sendLog(LogLevel.DEBUG, tag, msg, e);
    }

    public static void d(String msg, Throwable e)
    {
        d(HBS_TAG, msg, e);
    }


    public static void d(String tag, byte[] bytes) {
        try {
            // Decodes bytes as UTF-8, which every Java platform supports; the checked exception is
            // required by this String constructor.
            d(tag, new String(bytes, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e("", e.getMessage());
        }
    }

    public static void e(String msg){
        e(HBS_TAG, msg);
    }

    public static void e(String tag, String msg)
    {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable e) {
        // Empty or null messages are dropped entirely, sendLog included.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // jsLog messages without the "[JS Framework]" prefix take the JS path, which parses the
        // level and does its own forwarding, so this method returns there.
        if ("jsLog".equals(tag)){
            if (!msg.startsWith("[JS Framework]")) {
                jsLogprint(tag, msg);
                return;
            }

            // Framework JS errors reach HbsLog only in debuggable builds at DEBUG level or above,
            // while every other tag is written unconditionally below.
            if (QAEnvironment.isApkDebugable() && QAEnvironment.sLogLevel.compare(LogLevel.DEBUG) >= 0)
            {
                msg = getLineNumber() + msg;
                HbsLog.e(tag, msg);
            }
        }
        else
        {
            HbsLog.e(tag, msg);
        }

        sendLog(LogLevel.ERROR, tag, msg, e);
    }

    public static void e(String msg, Throwable e) {
        e(HBS_TAG, msg, e);
    }

    public static void eTag(String tag, Throwable t) {
        e(tag, String.valueOf(t), t);
    }

    private static String getLineNumber(){
        return "";
    }

    public static String getStackTrace(@Nullable Throwable e) {
        return "";
    }

    public static void i(String msg){
        i(HBS_TAG, msg);
    }

    public static void i(String tag, String msg){
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable e){
        // sendLog below receives the original msg, not the converted one.
        String convertedMsg = convertMsg(msg, LogLevel.INFO);
        if (convertedMsg != null)
        {
            HbsLog.i(tag, convertedMsg);
        }
        sendLog(LogLevel.INFO, tag, msg, e);
    }

    public static void i(String msg, Throwable e){
        i(HBS_TAG, msg, e);
    }

    public static void info(String msg){
        i(msg);
    }

    /**
     * Maps a trailing level suffix to a LogLevel and strips it, e.g. "ready__WARN" becomes "ready"
     * at WARN; with no known suffix the whole message is kept at DEBUG. Only the final suffix is
     * removed, so "a__WARN__ERROR" becomes "a__WARN" at ERROR.
     */
    private static void jsLogprint(String tag, String msg){
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        LogLevel logLevel = LogLevel.DEBUG;
        if (msg.endsWith("__ERROR")){
            msg = msg.substring(0, msg.length() - "__ERROR".length());
            logLevel = LogLevel.ERROR;
        } else if(msg.endsWith("__WARN")){
            msg = msg.substring(0, msg.length() - "__WARN".length());
            logLevel = LogLevel.WARN;
        } else if(msg.endsWith("__INFO")){
            msg = msg.substring(0, msg.length() - "__INFO".length());
            logLevel = LogLevel.INFO;
        } else if(msg.endsWith("__LOG")) {
            msg = msg.substring(0, msg.length() - "__LOG".length());
            logLevel = LogLevel.LOG;
        } else if(msg.endsWith("__DEBUG")) {
            msg = msg.substring(0, msg.length() - "__DEBUG".length());
            logLevel = LogLevel.DEBUG;
        } else {
            logJS(tag, msg, logLevel);
            return;
        }
        logJS(tag, msg, logLevel);
    }

    /**
     * Loads by name with the caller's class loader and caches the result; on failure logs and
     * returns null.
     */
    private static Class loadClass(String clsName)
    {
        Class cls = null;
        try {
            cls = Class.forName(clsName);
            clazzMaps.put(clsName, cls);
        } catch (ClassNotFoundException e) {
            e("[QALogUtils] ClassNotFoundException");
        }
        return cls;
    }

    private static void logJS(String tag, String msg, LogLevel level){
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Console and debug-tool output happen in restriction or quick-sprite mode at any level,
        // or in the APK loader when the JS log level allows; writeCpLog runs for every non-empty
        // msg and applies its own filters.
        if (QASDKEngine.isRestrictionMode() || QASDKEngine.getRunMode() == QASDKEngine.RunMode.QUICK_SPRITE ||
            (QAEnvironment.isApkLoader()
                && QAEnvironment.getsJSLogLevel().compare(level) >= 0)){
            msg = getLineNumber() + msg;

            if (QAEnvironment.isApkDebugable())
            {
                HbsLog.e(tag, msg);
            }

            writeConsoleLog(level.getName(), msg);
            sendLog(level, tag, msg, null);
        }

        writeCpLog(tag, msg, level);
    }

    /**
     * Hands the descriptor and the current quick app's package name to the core CP log writer.
     * Isolated processes are rejected first, and each failed precondition logs and returns without
     * writing.
     */
    public static void onWriteCpLog(ParcelFileDescriptor pfd) {
        if (android.os.Process.isIsolated()) {
            FastLogUtils.e(TAG,"isolated process not support");
            return;
        }
        if (pfd == null) {
            FastLogUtils.e(TAG, "onWriteCpLog: pdf is null");
            return;
        }
        if (QAEnvironment.getApplication() == null || QAEnvironment.getApplication().getApplicationContext() == null) {
            FastLogUtils.e(TAG, "context is null");
            return;
        }

        Context context = QAEnvironment.getApplication().getApplicationContext();
        AppInfo2 packageInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        if (packageInfo == null) {
            FastLogUtils.e(TAG, "packageInfo is null");
            return;
        }
        String quickAppPackageName = packageInfo.getPackageName();
        if (TextUtils.isEmpty(quickAppPackageName)) {
            FastLogUtils.e(TAG, "quickAppPackageName is empty");
            return;
        }
        com.huawei.fastapp.cplog.CpLogWriter.getInstance().writeLogFromDescriptor(context, quickAppPackageName, pfd);
    }

    private static void writeCpLog(String tag, String msg, LogLevel level)
    {
        if (QAEnvironment.getsJSLogLevel().compare(level) < 0)
        {
            //  判断JS日志打印是开关
            return;
        }

        // Restriction mode and quick sprite mode write no CP log
        boolean allowedRestrictionMode = QASDKEngine.isRestrictionMode() || QASDKEngine.getRunMode() == QASDKEngine.RunMode.QUICK_SPRITE;
        if (allowedRestrictionMode)
        {
            return;
        }

        // Messages under any other tag never reach the CP log.
        if (!"jsLog".equals(tag))
        {
            return;
        }

        //  只输出普通JS、用户输出的日志
        if (msg == null || msg.startsWith("[JS Framework]") || msg.startsWith("[h5-render]") ||
                msg.startsWith("[h5-render]")|| msg.startsWith("[web-render]") || msg.startsWith("[vue-render]") || msg.startsWith("[Vue Render]"))
        {
            return;
        }

        // The writer is initialised on first use; its callback sends the descriptor to the local
        // writer in the APK loader, otherwise to the host through hbsV8HostProxy. If the proxy is
        // unset when the callback fires, the descriptor is not passed on.
        if (!CpLogWriter.isReady())
        {
            CpLogWriter.init(new FileDescriptorCallback() {
                @Override
                public void onDescriptorReady(ParcelFileDescriptor pfd) {
                    if (QAEnvironment.isApkLoader())
                    {
                        onWriteCpLog(pfd);
                    }
                    else if (hbsV8HostProxy != null)
                    {
                        try {
                            hbsV8HostProxy.writeCpLog(pfd);
                        } catch (RemoteException e) {
                            FastLogUtils.e(TAG, "call hbsV8HostProxy.writeCpLog RemoteException");
                        }
                    }
                }
            });
        }

        CpLogWriter.write(level.getName(), msg);
    }

    public static void p(String msg)
    {
        d(HBS_PERF_TAG, msg);
    }

    public static void p(String msg, Throwable e)
    {
        p(msg);
    }

    /**
     * Same gate and line-break replacement as apiPerformanceLog, under HBS_PERF_TAG, e.g. "[render
     * time] layout: 8".
     */
    public static void renderPerformanceLog(String s, long time) {
        if(QAEnvironment.isApkDebugable() || QAEnvironment.isPerf()) {
            s = "[render time] " + s + ": " + time;
            s = s.replaceAll("\r", "_");
            s = s.replaceAll("\n", "_");
            HbsLog.d(HBS_PERF_TAG, getLineNumber() + s);
        }
    }

    /**
     * Calls log(LogLevel, String, String, Throwable) on the debug-tool class when it is in
     * clazzMaps, resolving the Method once and reusing it. Reflection failures become warnings and
     * never reach the caller.
     */
    private static void sendLog(LogLevel level, String tag, String msg, @Nullable Throwable e) {
        try
        {
            Class clazz = clazzMaps.get(clazzNameDebugTool);
            if (clazz != null && mDebugToolLog == null) {

                mDebugToolLog = clazz.getMethod(
                        "log",
                        LogLevel.class, String.class, String.class, Throwable.class);
            }
            if (mDebugToolLog != null) {
                mDebugToolLog.invoke(clazz, level, tag, msg, e);
            }
        }
        catch (RuntimeException re){
            HbsLog.w("Console", "RuntimeException when get DebugToolClass");
        }
        catch (Exception ignore) {
            HbsLog.w("Console", "Exception when get DebugToolClass");
        }
    }

    /**
     * Clears the cached Method and reloads both classes, so the next sendLog resolves log on the
     * new class.
     */
    public static void setDebugToolClass(String debugToolClass) {
        clazzNameDebugTool = debugToolClass;
        mDebugToolLog = null;
        updateclazzMap();
    }

    public static void setHbsV8HostProxy(SandboxHostProxy hbsV8HostProxy){
        QALogUtils.hbsV8HostProxy = hbsV8HostProxy;
    }

    public static void setLogUtilClass(String logUtilClass) {
        clazzNameLogUtil = logUtilClass;
        mLogUitlLog = null;
        updateclazzMap();
    }

    /**
     * Reloads both names; a failed load maps the name to null, so later lookups find no class.
     */
    private static void updateclazzMap() {
        clazzMaps.put(clazzNameDebugTool, loadClass(clazzNameDebugTool));
        clazzMaps.put(clazzNameLogUtil, loadClass(clazzNameLogUtil));
    }

    public static void v(String msg) {
        v(HBS_TAG, msg);
    }

    public static void v(String tag, String msg) {
        v(tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable e)
    {
        String convertedMsg = convertMsg(msg, LogLevel.VERBOSE);
        if (convertedMsg != null)
        {
            HbsLog.d(tag, convertedMsg);
        }

        sendLog(LogLevel.VERBOSE, tag, msg, e);
    }

    public static void v(String msg, Throwable e)
    {
        v(HBS_TAG, msg, e);
    }

    public static void w(String msg) {
        w(HBS_TAG, msg);
    }

    public static void w(String tag, String msg)
    {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable e)
    {
        // Warnings skip the debuggable and level checks and the line-break replacement used by d,
        // i and v.
        HbsLog.w(tag, msg);
        sendLog(LogLevel.WARN, tag, msg, e);
    }

    public static void w(String msg, Throwable e)
    {
        w(HBS_TAG, msg, e);
    }

    /**
     * Active only in the APK loader; calls log(String, String) on the LogUtil class with the level
     * name and message, caching the Method as sendLog does.
     */
    private static void writeConsoleLog(String method, String msg){
        if (QAEnvironment.isApkLoader())
        {
            try
            {
                Class clazz = clazzMaps.get(clazzNameLogUtil);
                if (clazz != null && mLogUitlLog == null){

                    mLogUitlLog = clazz.getMethod(
                            "log",
                            String.class, String.class);
                }
                if (mLogUitlLog != null) {
                    mLogUitlLog.invoke(clazz, method, msg);
                }
            }
            catch (RuntimeException re){
                HbsLog.w("Console", "RuntimeException when get LogUtilClass");
            }
            catch (Exception ignore) {
                HbsLog.w("Console", "Exception when get LogUtilClass");
            }
        }
    }

}
