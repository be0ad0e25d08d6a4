package com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms.login;

/**
 * Result of ILoginNoHMS.refreshUserInfo, reporting either success or failure.
 */
public interface UserInfoCallback {
    /**
     * 成功回调方法
     *
     * @param userInfo 用户信息
     */
    void onSuccess(UserInfo userInfo);

    /**
     * 刷新失败回调方法
     *
     * @param errorMessage 失败信息
     */
    void onFailed(ErrorMessage errorMessage);
}
