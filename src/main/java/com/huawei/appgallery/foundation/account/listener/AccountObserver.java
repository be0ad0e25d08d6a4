/*
 * Callback for account operation results, plus integer constants for account events and error
 * kinds.
 */
package com.huawei.appgallery.foundation.account.listener;

import com.huawei.appgallery.foundation.account.bean.AccountResultBean;

public interface AccountObserver {
    void onAccountBusinessResult(AccountResultBean accountResult);

    /**
     * Error codes use the 10101 to 10105 range, so none overlaps the event codes 101 to 104.
     */
    interface ErrorCode {
        int ERROR_UNKNOWN = 10101;
        int ERROR_NETWORK = 10102;
        int ERROR_ACCOUNT_LOCKED = 10103;
        int ERROR_TOKEN_EXPIRED = 10104;
        int ERROR_SERVER = 10105;
    }

    // 登录
    int EVENT_LOGIN = 101;
    // 登出
    int EVENT_LOGOUT = 102;
    // 切换帐号
    int EVENT_SWITCH = 103;
    // 更新帐号
    int EVENT_UPDATE = 104;
}
