package com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms.login;

/**
 * Result of ILoginNoHMS.login. Error code "2" triggers the country-change dialog.
 */
public interface LoginCallback {
    /**
     * 登录成功回调
     *
     * @param userInfo 用户信息
     */
    void onSuccess(UserInfo userInfo);

    /**
     * 登录失败回调
     *
     * @param errorMessage 失败信息
     */
    void onFailed(ErrorMessage errorMessage);
}
