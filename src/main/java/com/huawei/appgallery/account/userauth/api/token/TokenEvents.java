/*
 * Lists the token lifecycle events: sign-in, token update, expiry, sign-out and kick-out.
 * AuthProvider sets SIGNED_IN and SIGNED_OUT and checks for TOKEN_KICKOUT.
 */
package com.huawei.appgallery.account.userauth.api.token;

public interface TokenEvents {
    enum TokenEvent {
        /**
         * 登录状态
         */
        SIGNED_IN,

        /**
         * token更新
         */
        TOKEN_UPDATED,

        /**
         * token过期
         */
        TOKEN_INVALID,

        /**
         * 退出登录
         */
        SIGNED_OUT,

        /**
         * 账号被踢出
         */
        TOKEN_KICKOUT
    }
}
