package com.huawei.appgallery.account.userauth.api.session;

/**
 * Session 状态相关的监听接口
 */
public interface SessionEvents {
    /**
     * session事件类型
     */
    enum SessionEvent {
        /**
         * 登录状态
         */
        SIGNED_IN,

        /**
         * session更新
         */
        SESSION_UPDATED,

        /**
         * session过期
         */
        SESSION_INVALID,

        /**
         * 退出登录
         */
        SIGNED_OUT,

        /**
         * 账号被踢出
         */
        SESSION_KICKOUT,

        /**
         * 账号地区变更
         */
        SESSION_COUNTRY_CHANGED
    }
}
