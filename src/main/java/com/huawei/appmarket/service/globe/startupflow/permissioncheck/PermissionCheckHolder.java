/*
 * Process-wide singleton holding one LiveData of integers. It passes a permission-check result
 * between whoever posts it and whoever observes it.
 */
package com.huawei.appmarket.service.globe.startupflow.permissioncheck;

import androidx.lifecycle.MutableLiveData;

public class PermissionCheckHolder {

    private static PermissionCheckHolder instance = new PermissionCheckHolder();
    private MutableLiveData<Integer> liveData;

    private PermissionCheckHolder() {

    }

    public static PermissionCheckHolder getInstance() {
        return instance;
    }

    /**
     * Created on first call, then the same object is returned, so observers and posters always
     * meet on one instance.
     */
    public MutableLiveData<Integer> getLiveData() {
        if (liveData == null) {
            liveData = new MutableLiveData<>();
        }
        return liveData;
    }
}
