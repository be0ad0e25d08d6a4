/*
 * Forwards forum logging to AppLogger2 with the levels remapped: info logs verbose, debug logs
 * error, warn logs info and error logs warning. logException handles a fixed set of exception
 * types separately: for these it logs only the message with " risk exception" appended and leaves
 * out the throwable. Every other throwable is passed whole to logErrorException.
 */
package com.huawei.appgallery.forum.base;

import com.tortetia.litegames.AppLogger2;

import java.io.FileNotFoundException;
import java.net.BindException;
import java.sql.SQLException;
import java.util.ConcurrentModificationException;
import java.util.MissingResourceException;
import java.util.jar.JarException;

public class ForumLog  {
    public static void info(String tag, String message) {
        AppLogger2.logVerbose(tag, message);
    }

    public static void debug(String tag, String message) {
        AppLogger2.logError(tag, message);
    }

    /**
     * Example: a FileNotFoundException with message "load" logs "load risk exception" at error
     * level without a stack trace. An IllegalStateException is logged together with its throwable.
     */
    public static void logException(String tag, String message, Throwable e) {
        if (isRiskException(e)) {
            AppLogger2.logError(tag, message + " risk exception");
        } else {
            AppLogger2.logErrorException(tag, message, e);
        }
    }

    public static void warn(String tag, String message) {
        AppLogger2.logInfo(tag, message);
    }

    /**
     * These are instanceof checks, so subclasses of the listed types also match. NotOwnerException
     * (java.security.acl, absent from newer JDKs) is matched by its class name.
     */
    private static boolean isRiskException(Throwable th) {
        // OutOfMemoryError and StackOverflowError are Errors, not Exceptions, which is why the
        // parameter type is Throwable.
        return th instanceof FileNotFoundException || th instanceof JarException || th instanceof MissingResourceException
            || "java.security.acl.NotOwnerException".equals(th.getClass().getName()) || th instanceof ConcurrentModificationException || th instanceof BindException
            || th instanceof OutOfMemoryError || th instanceof StackOverflowError || th instanceof SQLException;
    }

    public static void error(String tag, String message) {
        AppLogger2.logWarning(tag, message);
    }
}
