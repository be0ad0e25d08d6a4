/*
 * Forwards debug, error, info and warning messages to one ManagerLog held in a static field and
 * set by setManagerLog; until that call, or after null is passed, every method returns without
 * logging. Callers such as ManagerHttpClientUtil can therefore log without first checking whether
 * a logger exists.
 */
package com.huawei.quickcard.cardmanager.log;

/**
 * Util for printing card manager log.
 */
public class ManagerLogUtil {
    /**
     * Shared by all overloads and read on each call, so replacing it takes effect for every later
     * message.
     */
    private static ManagerLog log;

    public static void d(String tag, String msg, Throwable t) {
        // The null check runs first so no call is forwarded to a missing logger; the same guard
        // repeats in every overload below.
        if (log == null) {
            return;
        }
        log.d(tag, msg, t);
    }

    public static void d(String tag, String msg) {
        if (log == null) {
            return;
        }
        log.d(tag, msg);
    }

    public static void d(String msg) {
        if (log == null) {
            return;
        }
        log.d(msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (log == null) {
            return;
        }
        log.e(tag, msg, t);
    }

    public static void e(String tag, Throwable t) {
        if (log == null) {
            return;
        }
        log.e(tag, t);
    }

    public static void e(String tag, String msg) {
        if (log == null) {
            return;
        }
        log.e(tag, msg);
    }

    public static void e(String msg) {
        if (log == null) {
            return;
        }
        log.e(msg);
    }

    public static void i(String tag, String msg, Throwable t) {
        if (log == null) {
            return;
        }
        log.i(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        if (log == null) {
            return;
        }
        log.i(tag, msg);
    }

    public static void i(String msg) {
        if (log == null) {
            return;
        }
        log.i(msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        if (log == null) {
            return;
        }
        log.w(tag, msg, t);
    }

    public static void w(String tag, Throwable t) {
        if (log == null) {
            return;
        }
        log.w(tag, t);
    }

    public static void w(String tag, String msg) {
        if (log == null) {
            return;
        }
        log.w(tag, msg);
    }

    public static void w(String msg) {
        if (log == null) {
            return;
        }
        log.w(msg);
    }

    /**
     * Passing null turns all output off again; the last value set is the one every overload uses.
     */
    public static void setManagerLog(ManagerLog managerLog) {
        log = managerLog;
    }
}
