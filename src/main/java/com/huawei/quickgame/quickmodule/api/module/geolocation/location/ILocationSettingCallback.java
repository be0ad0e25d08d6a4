/*
 * Two-outcome callback: onSuccess carries no data, onFail carries the exception.
 */
package com.huawei.quickgame.quickmodule.api.module.geolocation.location;

public interface ILocationSettingCallback {

    public void onSuccess();

    public void onFail(Exception e);
}
