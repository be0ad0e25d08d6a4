/*
 * LoggerBase subclass built with a 1048576-byte (1024 × 1024) file size limit. write computes the
 * message body once, sends it to the Android log when the level passes isAndroidLoggable, and
 * passes head plus body to writeLogFile. The Android check depends on the debug flag and the
 * LogConfig flags, while isLoggable only consults the file-side check.
 */
package com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log;

import android.util.Log;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.wrapper.LogWrapper;

public class HiAppLogger extends LoggerBase {
    public static final long MAX_LOG_FILE_SIZE = 1048576L;

    public HiAppLogger() {
        super((String) null, 1048576L);
    }

    /**
     * Android log output is not considered here; writeAndroidLog applies its own level check.
     */
    public boolean isLoggable(String tag, LogLevel level) {
        return this.isFileLoggable(tag, level);
    }

    private boolean isAndroidLoggable(LogLevel level) {
        // VERBOSE is never printed. DEBUG is printed in debug mode or when HWDBG is set, and INFO
        // in debug mode or when HWFLOW is set. WARN and ERROR always pass because isHwlogwE
        // returns true. Every other value is rejected.
        switch (level.value()) {
            case 2:
                return false;
            case 3:
                return this.isDebug() || LogConfig.isHWDBG();
            case 4:
                return this.isDebug() || LogConfig.isHWFLOW();
            case 5:
                return LogConfig.isHwlogwE();
            case 6:
                return LogConfig.isHwlogwE();
            default:
                return false;
        }
    }

    private void writeAndroidLog(String tag, LogLevel level, String message) {
        if (this.isAndroidLoggable(level)) {
            // With prefix "HiApp" and tag "Net", the Android tag becomes "HiApp.Net".
            tag = LogWrapper.getTagPrefix() + "." + tag;
            switch (level.value()) {
                case 2:
                    Log.v(tag, message);
                    break;
                case 3:
                    Log.d(tag, message);
                    break;
                case 4:
                    Log.i(tag, message);
                    break;
                case 5:
                    Log.w(tag, message);
                    break;
                case 6:
                    Log.e(tag, message);
                    break;
                default:
                    Log.w(tag, "[" + level.toString() + "] " + message);
            }

        }
    }

    public void write(Logger logger) {
        try {
            // The Android log receives only the body, while the file line gets logger.head()
            // prepended to the same body.
            String logbody = logger.body();
            this.writeAndroidLog(logger.tag_, logger.level_, logbody);
            this.writeLogFile(logger.tag_, logger.level_, logger.head() + logbody);
        } catch (OutOfMemoryError e) {
            Log.e("AndroidLogger", "write error");
        }
    }
}
