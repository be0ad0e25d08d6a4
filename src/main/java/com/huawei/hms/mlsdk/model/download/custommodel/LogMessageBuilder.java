/*
 * Static helpers that build log text in a StringBuilder and write it at error level through
 * SmartLog. startMessage seeds a builder, appendParts adds a sub string, a separator and a name,
 * and logIoException appends the exception message and logs the whole text under the given tag.
 */
package com.huawei.hms.mlsdk.model.download.custommodel;

import com.huawei.hms.ml.common.utils.SmartLog;

import java.io.IOException;

/**
 * Helpers for building and logging messages.
 *
 */
public class LogMessageBuilder {
    public static StringBuilder startMessage(String string) {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(string);
        return messageBuilder;
    }

    /**
     * Mutates and returns the same builder so calls can chain; ("dir", '/', "a.bin") appends
     * "dir/a.bin".
     */
    public static StringBuilder appendParts(StringBuilder messageBuilder, String sub, char separator, String name) {
        messageBuilder.append(sub);
        messageBuilder.append(separator);
        messageBuilder.append(name);
        return messageBuilder;
    }

    /**
     * The exception message is appended as-is, so a null message shows up as "null" in the log.
     */
    public static void logIoException(IOException error, StringBuilder messageBuilder, String tag) {
        messageBuilder.append(error.getMessage());
        SmartLog.e(tag, messageBuilder.toString());
    }
}
