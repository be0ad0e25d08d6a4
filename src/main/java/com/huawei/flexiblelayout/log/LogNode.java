/*
 * Receives each log line as a level, tag, message and optional throwable.
 */
package com.huawei.flexiblelayout.log;

public interface LogNode {
    void println(int level, String tag, String msg, Throwable tr);
}
