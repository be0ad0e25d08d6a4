/*
 * Process-wide logging hub reached through one eager static instance. Before init, messages go
 * only to a console appender and the level threshold is INFO. init runs once: it stores the
 * config, replaces the appenders with the config's own, initializes each, then prints an
 * environment banner. printLog hands each message to every appender under one lock. addLog first
 * notifies listeners from a snapshot, then maps the event's domain to a level and prints it.
 */
package com.tortetia.litegames;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LogManager {

    private static final LogManager INSTANCE = new LogManager();

    private final List<LogAppender> appenders = new ArrayList<>();
    private final List<LogListener> listeners = new ArrayList<>();
    private final Object lock = new Object();
    private boolean initialized = false;
    private LogConfig config;

    /**
     * The console appender lets printLog produce output before init; init later removes it.
     */
    private LogManager() {
        ConsoleLogAppender consoleLogAppender = new ConsoleLogAppender();
        appenders.add(consoleLogAppender);
    }

    public static LogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns "" when there is no PackageManager or the lookup throws; for example, versionCode 12
     * with versionName "1.0" gives "12 : 1.0", and a null name gives "12 : ".
     */
    private static String getAppVersion(Context context) {
        String appVersion = "";
        PackageManager packageManager = context.getPackageManager();
        if (null == packageManager) {
            return appVersion;
        }
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                appVersion = packageInfo.versionCode + " : " + (packageInfo.versionName == null ? "" : packageInfo.versionName);
            }
        } catch (Exception ex) {
            // No process taken.
        }
        return appVersion;
    }

    private static String getProcessInfo(Context context) {
        String processInfo = "";
        int pid = android.os.Process.myPid();
        // Below Android P the own pid is looked up among the running processes, and "" is returned
        // if the service, the list or a matching named entry is missing; from P on,
        // Application.getProcessName is used directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (null == am) {
                return processInfo;
            }
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            if (null == processInfoList) {
                return processInfo;
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : processInfoList) {
                if (procInfo.pid == pid && !TextUtils.isEmpty(procInfo.processName)) {
                    processInfo = pid + " : " + procInfo.processName;
                    break;
                }
            }
        } else {
            String processName = Application.getProcessName();
            processInfo = pid + " : " + processName;
        }
        return processInfo;
    }

    private void logEnvironment(Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        String packageInfo = "== Package: " + context.getPackageName() + "\n";
        String version = "== Version: " + getAppVersion(context) + "\n";
        String processInfo = "== Process: " + getProcessInfo(context) + "\n";
        String time = "== Time: " + sdf.format(System.currentTimeMillis()) + "\n";
        String environment = "\n==================================================\n"
                + packageInfo + version + processInfo + time
                + "==================================================\n";
        // The banner is passed as both tag and message with an empty header, so it reaches every
        // configured appender.
        this.printLog(environment, Log.INFO, "", environment, null);
    }

    public void init(Context context, LogConfig param) {
        if (context == null || param == null) {
            throw new NullPointerException("context or param must not be null.");
        }
        // A later call returns without touching the config or the appenders, so its param is
        // ignored.
        if (initialized) {
            // do not allow re-init
            return;
        }
        this.config = param;
        synchronized (lock) {
            // Clearing drops the default console appender, leaving only the appenders supplied by
            // the config.
            appenders.clear();
            appenders.addAll(param.getAppenders());
            for (LogAppender appender : appenders) {
                appender.init(context, param);
            }
        }
        initialized = true;
        // The banner is printed after the appenders are initialized, so it goes to the configured
        // outputs.
        logEnvironment(context);
    }

    boolean isLogEnabled() {
        // Reports false until init has supplied a config.
        return config != null ? config.isLogEnabled() : false;
    }

    boolean isLevelEnabled(int level) {
        // Before init the threshold is INFO: Log.DEBUG (3) is below Log.INFO (4) and is rejected,
        // while WARN (5) passes; after init the config's level decides.
        return config != null ? (level >= config.getLevel()) : (level >= Log.INFO);
    }

    boolean isFileLogEnabled() {
        return config != null && config.isFileLogEnabled();
    }

    public void printLog(String tag, int level, String header, String msg, Throwable tr) {
        // The lock is held during every print, so concurrent calls are serialized and cannot see
        // the list half-replaced by init.
        synchronized (lock) {
            for (LogAppender appender : appenders) {
                appender.print(tag, level, header, msg, tr);
            }
        }
    }

    public void addListener(LogListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    /**
     * Hands the event to every listener, then prints it through the appenders: a level event
     * (domain "D", "I", "W" or "E") at that level with its detail as tag and its tag as message,
     * any other event at info level under its type with its tag as message.
     */
    public void addLog(LogEvent event) {
        List<LogListener> current;
        synchronized (lock) {
            // Copying the list lets listeners run outside the lock, so a listener can call
            // addListener without the list changing during the loop.
            current = new ArrayList<>(listeners);
        }
        for (LogListener listener : current) {
            listener.onLog(event);
        }
        int level = toLevel(event.getDomain());
        // An event from another domain is always printed at INFO and skips the level check; for
        // example, domain "W" prints at WARN only if WARN is at or above the threshold.
        if (level < 0) {
            printLog(event.getType(), Log.INFO, "", event.getTag(), null);
        } else if (isLevelEnabled(level)) {
            printLog(event.getDetail(), level, "", event.getTag(), event.getCause());
        }
    }

    /**
     * The match is exact and case-sensitive, so "d", "" or null maps to -1.
     */
    private static int toLevel(String domain) {
        if ("D".equals(domain)) {
            return Log.DEBUG;
        }
        if ("I".equals(domain)) {
            return Log.INFO;
        }
        if ("W".equals(domain)) {
            return Log.WARN;
        }
        if ("E".equals(domain)) {
            return Log.ERROR;
        }
        return -1;
    }
}
