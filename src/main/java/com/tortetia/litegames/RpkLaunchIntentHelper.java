package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.app.processManager.PrivateRpkLoaderActivityEntry;

/**
 * Points an entry intent at the private RPK loader activity and records when it was opened.
 */
public class RpkLaunchIntentHelper {
    /**
     * Changes the caller's intent in place. The open time is wall-clock milliseconds taken when
     * this runs.
     */
    public static void configureEntryIntent(Context context, Intent entryIntent) {
        entryIntent.addCategory("android.intent.category.DEFAULT");
        entryIntent.putExtra("rpk_main_process_open_time", System.currentTimeMillis());
        entryIntent.setClass(context, PrivateRpkLoaderActivityEntry.class);
    }
}
