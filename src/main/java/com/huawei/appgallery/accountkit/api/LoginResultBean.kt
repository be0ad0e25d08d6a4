/*
 * Reports an account result. resultCode holds one of the companion codes, and the reason and error
 * details default to null.
 */
package com.huawei.appgallery.accountkit.api

data class LoginResultBean constructor(
    val resultCode: Int,
    val reasonCode: Int? = null,
    val errorCode: Int? = null,
    val errorMessage: String? = null
) {
    /**
     * The codes are grouped as 1xx login/logout, 2xx country and user info, and 300 silent session
     * refresh.
     */
    companion object {
        const val HOME_COUNTRY_CHANGED = 201
        const val GET_USER_INFO_SUCCESS = 202
        const val GET_USER_INFO_FAILED = 203
        const val LOGIN_FAILED = 101
        const val LOGIN_SUCCESS = 102
        const val LOGOUT_SUCCESS = 103
        const val SILENT_REFRESH_SESSION_SUCCESS = 300
    }
}
