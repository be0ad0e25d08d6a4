/*
 * Single shared logging object that scripts reach as the global "console" once export is called on
 * a JS context. Each level method joins its arguments into one line and writes it under the
 * "Console" tag at a fixed priority.
 */
package com.huawei.flexiblelayout.script.impl;

import com.huawei.flexiblelayout.log.Log;
import com.huawei.jslite.JSContext;

public class Console {
    static final String NAME = "console";
    private static final String TAG = "Console";

    private static final Console INSTANCE = new Console();

    public static Console getInstance() {
        return INSTANCE;
    }

    private Console() {
    }

    /**
     * Joins with single spaces and prints null as "null": join("a", null, 3) gives "a null 3", and
     * no arguments or a null array give an empty string.
     */
    static String join(Object... objs) {
        StringBuilder sb = new StringBuilder();
        if (objs != null && objs.length > 0) {
            sb.append(objs[0] == null ? "null" : objs[0].toString());
            for (int i = 1; i < objs.length; i++) {
                sb.append(" ").append(objs[i] == null ? "null" : objs[i].toString());
            }
        }
        return sb.toString();
    }

    // Priorities follow android.util.Log: 2 VERBOSE, 3 DEBUG, 4 INFO, 5 WARN, 6 ERROR
    public void debug(Object... objs) {
        Log.println(3, TAG, join(objs));
    }

    public void error(Object... objs) {
        Log.println(6, TAG, join(objs));
    }

    public void export(JSContext context) {
        context.setGlobal(NAME, this);
    }

    public void info(Object... objs) {
        Log.println(4, TAG, join(objs));
    }

    public void log(Object... objs) {
        Log.println(2, TAG, join(objs));
    }

    public void warn(Object... objs) {
        Log.println(5, TAG, join(objs));
    }
}
