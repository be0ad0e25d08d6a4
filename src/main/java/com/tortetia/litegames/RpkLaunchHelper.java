/*
 * Prepares a caller-supplied intent to open PrivateRpkLoaderActivityEntry: adds the DEFAULT
 * category, stores the current wall-clock time in milliseconds as an extra, and sets the explicit
 * target class.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.app.processManager.PrivateRpkLoaderActivityEntry;

public class RpkLaunchHelper {
    public static void prepareRpkLoaderIntent(Context context, Intent intent) {
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("rpk_main_process_open_time", System.currentTimeMillis());
        intent.setClass(context, PrivateRpkLoaderActivityEntry.class);
    }
}
