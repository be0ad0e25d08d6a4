/*
 * Thin static wrappers that pass queries and launches straight to IntentLauncher and add no checks
 * of their own.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;

import app.base.core.common.util.intent.IntentLauncher;

import java.util.List;

public class IntentUtils {
    public static List<Intent> queryIntents(String uri) {
        return IntentLauncher.queryIntents(uri);
    }

    public static void startIntent(Context context, Intent intent) {
        IntentLauncher.launch(context, intent);
    }
}
