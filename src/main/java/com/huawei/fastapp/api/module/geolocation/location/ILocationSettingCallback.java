package com.huawei.fastapp.api.module.geolocation.location;

/**
 * Check whether the location setting is correct.
 */
public interface ILocationSettingCallback {
    /**
     * Location Settings Method for Checking Passed Results
     */
    void onSuccess();

    /**
     * If the location setting verification fails, call the logic of this method.
     *
     * @param exception Error information
     */
    void onFail(Exception exception);
}
