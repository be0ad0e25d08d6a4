/*
 * Process-wide holder for one LiveData of integer permission-check results; the eager singleton
 * plus the lazily created LiveData mean every caller observes and posts to the same object.
 */
package com.huawei.appmarket.service.globe.startupflow.permissioncheck;

import androidx.lifecycle.MutableLiveData;

public class PermissionCheckStore {
    public static final int REQUEST_CODE = 100;
    private static PermissionCheckStore instance = new PermissionCheckStore();
    private MutableLiveData<Integer> resultLiveData;

    private PermissionCheckStore() {
    }

    public static PermissionCheckStore getInstance() {
        return instance;
    }

    public MutableLiveData<Integer> getResultLiveData() {
        if (this.resultLiveData == null) {
            this.resultLiveData = new MutableLiveData<>();
        }
        return this.resultLiveData;
    }
}
