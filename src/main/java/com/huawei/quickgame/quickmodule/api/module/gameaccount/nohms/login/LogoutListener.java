/*
 * Callback the login provider uses to report that the user has logged out.
 */
package com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms.login;

public interface LogoutListener {
    /**
     * 退出监听方法
     */
    void onLogout();
}
