package com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms.login;

/**
 * Login provider supplied by the host through GameAccountNoHmsManager.setLoginNoHMS. A user from
 * getUserInfo with a non-empty uid counts as logged in.
 */
public interface ILoginNoHMS {
    /**
     * 海外登录接口
     *
     * @param appId app的id
     * @param subPackageName 子包名
     * @param loginCallback 登录回调
     */
    void login(String appId, String subPackageName, LoginCallback loginCallback);

    /**
     * 退出监听
     *
     * @param listener 退出后监听
     */
    void setLogoutListener(LogoutListener listener);

    /**
     * 刷新用户信息
     *
     * @param userInfoCallback 用户信息回调
     */
    void refreshUserInfo(UserInfoCallback userInfoCallback);

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    UserInfo getUserInfo();
}
