package com.huawei.quickcard.cardmanager.log;

/**
 * Log output of the card manager, handed in by the host through ManagerLogUtil.setManagerLog.
 */
public interface ManagerLog {
    void d(String tag, String msg, Throwable t);

    void d(String tag, String msg);

    void d(String msg);

    void e(String tag, String msg, Throwable t);

    void e(String tag, Throwable t);

    void e(String tag, String msg);

    void e(String msg);

    void i(String tag, String msg, Throwable t);

    void i(String tag, String msg);

    void i(String msg);

    void w(String tag, String msg, Throwable t);

    void w(String tag, Throwable t);

    void w(String tag, String msg);

    void w(String msg);
}
