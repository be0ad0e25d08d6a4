/*
 * Writes lite SDK log lines to the Android log. Each message goes into a LogBuilder with a
 * prefixed tag and an optional stack trace. The header and content are then joined, normalized,
 * and printed with Log.println under the caller's plain tag.
 */
package com.tortetia.litegames;

import android.util.Log;

import java.text.Normalizer;

final class LiteSdkLogger {

    public LiteSdkLogger(boolean enable) {

    }

    private LogBuilder createEntry(int priority, String tag, String msg, Throwable throwable) {
        // Only the builder's tag gets the "LITE_SDK-" prefix; Log.println still receives the tag
        // unchanged.
        LogBuilder builder = new LogBuilder(priority, "LITE_SDK-" + tag, true);
        builder.append(msg);
        builder.appendStackTrace(throwable);
        return builder;
    }

    // Normalizes the text and strips escaped line breaks before it is logged.
    private String normalizeText(String text) {
        if (text != null) {
            text = Normalizer.normalize(text, Normalizer.Form.NFKC);
            // Removes the literal two-character sequences backslash-n and backslash-r after NFKC
            // folding.
            text = text.replace("\\n", "");
            text = text.replace("\\r", "");
            return text;
        }
        // A null input is logged as an empty string.
        return "";
    }

    public void logWithThrowable(int priority, String tag, String message, Throwable th) {
        LogBuilder entry = createEntry(priority, tag, message, th);
        Log.println(priority, tag, normalizeText(entry.buildHeader() + entry.getContent()));
    }

    public void log(int priority, String tag, String msg) {
        LogBuilder entry = createEntry(priority, tag, msg, null);
        Log.println(priority, tag, normalizeText(entry.buildHeader() + entry.getContent()));
    }
}
