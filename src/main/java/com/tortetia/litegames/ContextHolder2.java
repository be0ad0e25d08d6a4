/*
 * Static holder for the application context. init stores it on the first call and ignores later
 * calls. getContext throws NullPointerException with a message until init has run.
 * getContextOrAlternate prefers alternateContext and falls back to appContext, which may still be
 * null.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Objects;

public class ContextHolder2 {
    private static Context appContext;
    private static Context alternateContext;

    public static Context getContext() {
        return Objects.requireNonNull(appContext, "Context is null , must init first!");
    }

    public static Context getContextOrAlternate() {
        return alternateContext == null? appContext : alternateContext;
    }

    public static void init(@NonNull Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
}
