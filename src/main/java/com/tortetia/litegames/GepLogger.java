package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.LogLevel;

/**
 * The GEP SDK's log settings: one printer for the whole SDK, with its file, level and switch.
 * Settings made before a printer is installed are dropped.
 */
public final class GepLogger {
    private static volatile FileLoggerBase printer;

    private GepLogger() {
    }

    public static FileLoggerBase getPrinter() {
        return printer;
    }

    public static void setPrinter(FileLoggerBase logPrinter) {
        printer = logPrinter;
    }

    public static void setFilePath(String filePath) {
        FileLoggerBase current = printer;
        if (current != null) {
            current.setFilePath(filePath);
        }
    }

    public static void setLevel(LogLevel level) {
        FileLoggerBase current = printer;
        if (current != null) {
            current.setLevel(level);
        }
    }

    public static void setEnabled(boolean enabled) {
        FileLoggerBase current = printer;
        if (current != null) {
            current.setEnabled(enabled);
        }
    }
}
