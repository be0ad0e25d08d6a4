/*
 * Declares one hook that builds an Intent from a context and an installed-app record.
 */
package com.huawei.quickapp.init;

import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.app.databasemanager.InstalledAppItem;

public interface IntentFactory {

    Intent createIntent(Context context, InstalledAppItem appItem);
}
