/*
 * Declares the account operations: login, auto login, login checks, logout, unbinding and token
 * refresh. Helpers reach these through the IApi lookup, and AccountManagerImpl forwards each one
 * to AccountManagerWrapper. Two members carry Kotlin deprecation marks limiting them to the
 * hwid-advanced login case.
 */
package com.huawei.appmarket.support.account;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;
import androidx.annotation.NonNull;

/**
 * 帐号管理接口，提供简化的认证管理能力
 */
public interface AccountService extends IApi {
    /**
     * AccountManagerImpl passes the value through to the wrapper unchanged.
     */
    void setLoginType(int loginType);

    void checkAccountLogin(@NonNull Context context, @NonNull LoginResultCallback callback, boolean silent);

    void autoLogin(@NonNull Context context, boolean isfromdesktop, boolean immediately);

    @kotlin.Deprecated(message = "仅供hwid-advanced登录方式调用")
    void unbindAccount(@NonNull Context context);

    void logout(@NonNull Context context);

    /**
     * AccountManagerImpl implements this by clearing the wrapper's login state.
     */
    void refreshAccessToken();

    @kotlin.Deprecated(message = "仅供hwid-advanced登录的场景调用")
    boolean isHwidAdvancedLogin(@NonNull Context context);

    boolean isLoggedIn();

    void loginDefault(@NonNull Context context);

    void logoutOperation(@NonNull Context context);

    void loginIfNeeded(@NonNull Context context);
}
