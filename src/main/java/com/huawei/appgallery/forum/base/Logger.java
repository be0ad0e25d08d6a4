/*
 * A static logging facade that forwards each level to HiAppLog. The throwable variant leaves out
 * the stack trace for a listed set of exception types. init turns on debug output and points the
 * log at the app-log storage location taken from the context.
 */
package com.huawei.appgallery.forum.base;

import android.content.Context;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.common.StorageManage;

import java.io.FileNotFoundException;
import java.net.BindException;
import java.sql.SQLException;
import java.util.ConcurrentModificationException;
import java.util.MissingResourceException;
import java.util.jar.JarException;

/**
 * Log util class. It wraps log operation.
 */
public class Logger {
    public static void d(String tag, String mesage) {
        HiAppLog.d(tag, mesage);
    }

    public static void e(String tag, String mesage) {
        HiAppLog.e(tag, mesage);
    }

    public static void i(String tag, String mesage) {
        HiAppLog.i(tag, mesage);
    }

    public static void w(String tag, String mesage) {
        HiAppLog.w(tag, mesage);
    }

    public static void e(String tag, String mesage, Throwable throwable) {
        // For listed types only the message plus " risk exception" is written, so neither the
        // exception text nor its stack trace reaches the log.
        if (isRiskException(throwable)) {
            HiAppLog.e(tag, mesage + " risk exception");
        } else {
            HiAppLog.e(tag, mesage, throwable);
        }
    }

    public static void init(Context context) {
        HiAppLog.setDebug(true);
        HiAppLog.init(StorageManage.getAppLog(context), "HiGame");
    }

    /**
     * Covers eight types, including the errors OutOfMemoryError and StackOverflowError; subclasses
     * also match because the check uses instanceof.
     */
    private static boolean isRiskException(Throwable throwable) {
        if (throwable instanceof FileNotFoundException
                || throwable instanceof JarException
                || throwable instanceof MissingResourceException
                || throwable instanceof ConcurrentModificationException
                || throwable instanceof BindException
                || throwable instanceof OutOfMemoryError
                || throwable instanceof StackOverflowError
                || throwable instanceof SQLException) {
            return true;
        }
        return false;
    }
}
