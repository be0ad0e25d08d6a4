/*
 * Single-method callback that receives a LoginSuccessAppInfo result through onResult.
 */
package com.huawei.quickgame.quickmodule.api.module.login;

public interface ILoginSuccessCallback {
    void onResult(LoginSuccessAppInfo infoResult);
}
