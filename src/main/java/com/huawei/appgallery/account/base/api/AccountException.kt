/*
 * Carries an account failure's message with an optional numeric code taken from the wrapped
 * exception.
 */
package com.huawei.appgallery.account.base.api

import com.huawei.hms.common.ApiException

data class AccountException(
    val code: Int?,
    override val message: String?
) : Exception(message) {

    /**
     * Copies the message of e; a null e gives a null code and a null message.
     */
    constructor(e: Exception?) : this(extractCode(e), e?.message)

    companion object {
        @JvmStatic
        fun extractCode(e: Exception?): Int? {
            return when (e) {
                is AccountException -> e.code
                is ApiException -> e.statusCode
                else -> null
            }
        }
    }
}
