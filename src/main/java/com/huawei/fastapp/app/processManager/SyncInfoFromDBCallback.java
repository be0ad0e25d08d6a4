/*
 * Callback with three hooks: a whole LoaderInfo, a per-package boolean status, and one keyed
 * string field.
 */
package com.huawei.fastapp.app.processManager;

import com.huawei.fastapp.app.bean.LoaderInfo;

public interface SyncInfoFromDBCallback {
    void onSyncLoaderInfo(LoaderInfo loaderInfo);

    void onSyncStatus(String packageName, boolean status);

    void onSyncField(String fieldKey, String value);
}
