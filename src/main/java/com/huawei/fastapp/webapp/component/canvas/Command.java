/*
 * Parses one command string into a name and a value, split at the first END_COMMAND. The cache
 * flag starts false, and only setCache changes it.
 */
package com.huawei.fastapp.webapp.component.canvas;

import android.text.TextUtils;

import com.huawei.fastapp.webapp.utils.LogUtils;

public class Command {

    private static final String TAG = "Command";
    private static final boolean DEBUG = false;

    private String name;
    private String value;
    private boolean isCache;

    public static Command parse(String content) {
        if (TextUtils.isEmpty(content)) {
            LogUtils.e(TAG, "command format error" + "(-1)");
            return null;
        }

        Command command = new Command();

        // Only the first colon splits, so "a:b:c" gives name "a" and value "b:c". A sep of -1
        // means there is no colon and 0 means an empty name; both are rejected.
        int sep = content.indexOf(CanvasUtils.END_COMMAND);
        if (sep <= 0) {
            LogUtils.e(TAG, "command format error" + "(-2)");
            return null;
        }
        command.name = content.substring(0, sep);
        // A trailing colon, as in "fill:", gives an empty value.
        if ( sep + 1 == content.length()) {
            command.value = "";
        } else {
            command.value = content.substring(sep + 1);
        }
        command.isCache = false;
        return command;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }
}
