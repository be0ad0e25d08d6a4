package com.huawei.appmarket.support.account;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.Logger4;

/**
 * 帐号管理工具类，提供简化的认证管理能力<br>
 *
 * @see #loginDefault(Context)<br>
 * @see #loginIfNeeded(Context)<br>
 * @see #isLoggedIn()<br>
 * @see #logout(Context)<br>
 */
public class AccountManagerHelper {
    /**
     * Every public method looks up AccountService through InterfaceBusManager on each call and delegates
     * to it. Only hasAccounts adds a check of its own.
     */
    private static final String TAG = "AccountManagerHelper";

    /**
     * 标识当前应用当前进程是否已经登录帐号 true 已经登录，false 未登录
     */
    private boolean loggedIn = false;

    /**
     * 私有化构造函数
     */
    private AccountManagerHelper() {
    }

    /**
     * 登录
     *
     * @param context 应用上下文
     */
    public static void loginDefault(Context context) {
        InterfaceBusManager.callMethod(AccountService.class).loginDefault(context);
    }

    /**
     * silent is passed to the registered service untouched.
     */
    public static void checkAccountLogin(Context activity, LoginResultCallback callback, boolean silent) {
       InterfaceBusManager.callMethod(AccountService.class).checkAccountLogin(activity, callback, silent);
    }

    /**
     * 自动登录
     *
     * @param context 应用上下文
     */
    public static void autoLogin(Context context, boolean isfromdesktop, boolean immediately) {
        InterfaceBusManager.callMethod(AccountService.class).autoLogin(context, isfromdesktop, immediately);
    }

    /**
     * 判断当前账号是否已经已经登录
     *
     * @return true or false
     */
    public static boolean isLoggedIn() {
        return InterfaceBusManager.callMethod(AccountService.class).isLoggedIn();
    }

    /**
     * 判断是否有登录的帐号
     *
     * @return true or false
     */
    @Deprecated
    public static boolean hasAccounts(Context context) {
        // A null context returns false with a warning and never reaches the service.
        if (context == null) {
            Logger4.warn(TAG, "hasAccounts called with null context");
            return false;
        }
        return InterfaceBusManager.callMethod(AccountService.class).isHwidAdvancedLogin(context);
    }

    /**
     * refreshAccessToken
     */
    public static void refreshAccessToken() {
        // Through AccountManagerImpl this ends in clearLoginState, which calls logout on the
        // account API.
        InterfaceBusManager.callMethod(AccountService.class).refreshAccessToken();
    }

    /**
     * 如果需要的话就进行登录操作
     *
     * @param context 应用上下文
     */
    public static void loginIfNeeded(Context context) {
        InterfaceBusManager.callMethod(AccountService.class).loginIfNeeded(context);
    }

    /**
     * 注销
     *
     * @param context 应用上下文
     */
    public static void logout(Context context) {
        InterfaceBusManager.callMethod(AccountService.class).logout(context);
    }

    /**
     * logoutOperation
     *
     * @param context 应用上下文
     */
    public static void logoutOperation(Context context) {
        InterfaceBusManager.callMethod(AccountService.class).logoutOperation(context);
    }

    /**
     * 设置当前账号登录标识
     */
    void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * 获取当前账号登录标识
     *
     * @return true or false
     */
    boolean getLoggedIn() {
        return loggedIn;
    }
}
