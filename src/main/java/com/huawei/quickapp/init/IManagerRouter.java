/*
 * Builds, for one installed app entry, the Intent to launch; stored via InitConfig.Builder.
 */
package com.huawei.quickapp.init;

import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.app.databasemanager.InstalledAppItem;

public interface IManagerRouter {
    Intent getRpkManagerIntent(Context context, InstalledAppItem item);
}
