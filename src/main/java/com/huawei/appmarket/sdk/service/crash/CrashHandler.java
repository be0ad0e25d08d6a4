/*
 * Turns an uncaught exception into a plain-text crash report and then passes the exception on to
 * the handler that was installed before. init must run first: it stores the context and the
 * previous default handler, then puts this object in its place. On a crash, uncaughtException has
 * handleException append package data, Build fields, a timestamp and the stack traces to the
 * shared mSb as key=value lines. It then calls the onHandlerException hook, and toString returns
 * the text built so far.
 */
package com.huawei.appmarket.sdk.service.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.pm.PackageKit;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    /**
     * Set only by init; while it is null, handleException adds nothing to the report.
     */
    private Context mContext;
    /**
     * The handler that was the default before init; each crash is passed on to it once the report
     * is written.
     */
    private UncaughtExceptionHandler mDefaultHandler;
    /**
     * Holds the report; each handled crash appends to it through collectDeviceInfo and
     * collectStackInfo.
     */
    private StringBuilder mSb = new StringBuilder(4096);

    @SuppressLint({"SimpleDateFormat"})
    private void collectDeviceInfo(Context ctx) {
        PackageInfo pi = PackageKit.getPackageInfo(ctx.getPackageName(), ctx, 1);
        this.mSb.append("packageName").append("=").append(ctx.getPackageName()).append(System.lineSeparator());
        // When package info can't be read, the version lines are left out and only an error is
        // logged; the package name line is still written.
        if (pi != null) {
            String shownVersionName;
            String versionName = pi.versionName;
            if (versionName == null) {
                shownVersionName = "null";
            } else {
                shownVersionName = versionName;
            }
            // Reuses the variable to hold versionCode as text, so a versionCode of 120 gives the
            // line versionCode=120.
            versionName = "" + pi.versionCode;
            this.mSb.append("versionName").append("=").append(shownVersionName).append(System.lineSeparator());
            this.mSb.append("versionCode").append("=").append(versionName).append(System.lineSeparator());
        } else {
            HiAppLog.e(TAG, "an error occured when collect package info");
        }
        // Subclasses can return false to leave out every Build field, not only the serial.
        if (isCollectSerial()) {
            // Reads each declared field of Build by reflection, calling get(null) as for static
            // fields. Any field named SERIAL in any letter case is skipped, and one field that
            // throws only logs a warning, so the loop goes on to the next field.
            for (Field field : Build.class.getDeclaredFields()) {
                try {
                    field.setAccessible(true);
                    if (!field.getName().equalsIgnoreCase("SERIAL")) {
                        this.mSb.append(field.getName()).append("=").append(String.valueOf(field.get(null))).append(System.lineSeparator());
                    }
                } catch (SecurityException e) {
                    HiAppLog.w(TAG, "an error occured when collect crash info: SecurityException");
                } catch (IllegalArgumentException ex) {
                    HiAppLog.w(TAG, "an error occured when collect crash info: " + ex.toString());
                } catch (IllegalAccessException ex2) {
                    HiAppLog.w(TAG, "an error occured when collect crash info: " + ex2.toString());
                } catch (NullPointerException ex3) {
                    HiAppLog.w(TAG, "an error occured when collect crash info: " + ex3.toString());
                }
            }
        }
        // The pattern gives a 24-hour clock and an SS milliseconds field, all on one line after
        // time=.
        this.mSb.append("time").append("=").append(new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss SS").format(new Date(System.currentTimeMillis()))).append(System.lineSeparator());
        // Always writes the constant text false.
        this.mSb.append("BuildConfig").append("=").append(String.valueOf(false)).append(System.lineSeparator());
    }

    /**
     * Prints the full trace of ex, then walks getCause and prints each cause's own trace in turn,
     * so a cause can appear both inside the top trace and again on its own.
     */
    private void collectStackInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        try {
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
        } finally {
            // Closing the PrintWriter in finally flushes it, and the StringWriter can still be
            // read afterwards.
            printWriter.close();
        }
        this.mSb.append("StackTrace").append("=").append(writer.toString()).append(System.lineSeparator());
    }

    private void handleException(Context ctx, Throwable ex) {
        // Does nothing if ex is null or init has not stored a context. Device data is read from
        // the stored context, while ctx is only passed on to the hook.
        if (ex != null && this.mContext != null) {
            collectDeviceInfo(this.mContext);
            collectStackInfo(ex);
            onHandlerException(ctx, ex);
        }
    }

    /**
     * The previous default handler is read before this object replaces it, so crashes can still
     * reach it afterwards.
     */
    public synchronized void init(Context ctx, boolean isDebug) {
        this.mContext = ctx;
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    protected boolean isCollectSerial() {
        return true;
    }

    /**
     * Empty hook that runs after the report is complete, so an override can read it through
     * toString.
     */
    public void onHandlerException(Context ctx, Throwable ex) {
    }

    public String toString() {
        return this.mSb.toString();
    }

    /**
     * Builds a report and forwards the exception only when a previous default handler was found at
     * init; otherwise the call returns without doing anything. Being synchronized keeps two
     * crashing threads from writing into mSb at the same time.
     */
    public synchronized void uncaughtException(Thread t, Throwable ex) {
        if (this.mDefaultHandler != null) {
            handleException(this.mContext, ex);
            this.mDefaultHandler.uncaughtException(t, ex);
        }
    }
}
