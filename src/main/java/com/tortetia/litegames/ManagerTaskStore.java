/*
 * Access to stored manager tasks: lists them for a Context and updates a time keyed by updatingId.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

import java.util.List;

public interface ManagerTaskStore {
    void updateTime(Context context, long updatingId);

    List<ManagerTask> getTasks(Context context);
}
