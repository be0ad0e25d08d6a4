package com.huawei.fastapp.commons.envi;

import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.app.processManager.PrivateRpkLoaderActivityEntry;

/**
 * 管理环境
 *
 */

public class EnviUtils {
    /**
     * prepare intent for entry activity
     *
     * @param context application context
     * @param intent intent
     */
    public static void prepareEntryIntent(Context context, Intent intent) {
        // Changes the caller's intent in place. Any target class set earlier is replaced by the
        // entry class.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Open time in wall-clock epoch milliseconds, taken when the intent is prepared.
        intent.putExtra("rpk_main_process_open_time", System.currentTimeMillis());
        intent.setClass(context, getEntryClass());
    }

    /**
     * get entry activity class
     *
     * @return the entry activity class
     */
    public static Class<?> getEntryClass() {
        return PrivateRpkLoaderActivityEntry.class;
    }
}
