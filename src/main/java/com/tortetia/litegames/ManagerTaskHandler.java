/*
 * Contract for a handler that processes one package-manager task with a context and reports the
 * outcome as a boolean.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

public interface ManagerTaskHandler {
    boolean handle(Context context, @NonNull ManagerTask managerTask);
}
