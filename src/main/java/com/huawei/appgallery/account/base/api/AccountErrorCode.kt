package com.huawei.appgallery.account.base.api

/**
 * Account error code.
 */
interface AccountErrorCode {

    /**
     * Bind secure phone error code.
     */
    object BindSecurePhone {

        /**
         * User cancelled bind secure phone.
         */
        const val USER_CANCELLED = 1
    }
}
