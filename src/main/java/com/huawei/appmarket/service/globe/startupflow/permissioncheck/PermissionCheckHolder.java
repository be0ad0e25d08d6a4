package com.huawei.appmarket.service.globe.startupflow.permissioncheck;

import androidx.lifecycle.s;

public class PermissionCheckHolder {

    private static PermissionCheckHolder instance = new PermissionCheckHolder();
    private s<Integer> liveData;

    private PermissionCheckHolder() {

    }

    public static PermissionCheckHolder getInstance() {
        return instance;
    }

    /**
     * Created on the first call and reused for every later call.
     */
    public s<Integer> getLiveData() {
        if (liveData == null) {
            liveData = new s<>();
        }
        return liveData;
    }
}
