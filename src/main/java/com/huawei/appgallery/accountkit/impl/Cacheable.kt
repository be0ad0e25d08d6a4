package com.huawei.appgallery.accountkit.impl

import com.huawei.appgallery.foundation.account.bean.UserSession

interface Cacheable {
    companion object {
        /**
         * The session id is valid while the current time (in seconds) is before its expiration time.
         */
        fun hasSessionIdValidity(): Boolean {
            // Integer division drops milliseconds, e.g. 5_999 ms gives 5 s.
            val currentTimeSeconds: Long = System.currentTimeMillis() / 1000
            // Strict comparison: the session id counts as expired in its expiration second.
            return currentTimeSeconds < UserSession.getInstance().sessionIdExpirationTime
        }
    }
}
