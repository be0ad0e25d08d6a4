/*
 * Lets the game read and write the system clipboard. getData answers native code through the JNI
 * push on every path, so a missing activity, manager or clip still gets a reply, as an empty
 * string.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads and writes the system clipboard for the game. A read answers through
 * JNI.pushClipboardData, with "" when the clipboard holds no text.
 */
public final class ClipboardUtil {
    private ClipboardUtil() {
    }

    public static void getData(Activity activity) {
        String text = "";
        ClipboardManager manager = activity == null ? null
                : (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null && manager.hasPrimaryClip()) {
            ClipData clip = manager.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // coerceToText turns a non-text item, such as a URI or an intent, into text, using
                // the activity as the context.
                CharSequence value = clip.getItemAt(0).coerceToText(activity);
                text = value == null ? "" : value.toString();
            }
        }
        JNI.pushClipboardData(text);
    }

    public static void setData(Activity activity, String text) {
        ClipboardManager manager = activity == null ? null
                : (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no activity or no clipboard manager, the write is dropped and the caller is not
        // told.
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
