package com.huawei.fastapp.api.permission;

/**
 * handle permission result
 *
 */
public interface IdynamicPerCallBack extends DynamicPermissionCallback {
    /**
     * callback of dynamic permission request
     * @param type true: permission agreed; false: permission rejected
     */
    void onRequestDynamicPermissionResult(boolean type);
}
