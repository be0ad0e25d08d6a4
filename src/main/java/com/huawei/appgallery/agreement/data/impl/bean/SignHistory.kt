/*
 * Records one agree or reject operation with its timestamp, the user agreement and privacy
 * statement versions, the home country and whether the user was logged in.
 */
package com.huawei.appgallery.agreement.data.impl.bean

data class SignHistory(
    val operation: Int,         // 同意操作｜不同意
    val timestamp: Long? = null,    // 时间戳
    @Deprecated("11.1.1废弃version字段，使用用户通知版本号和隐私声明版本号两个字段代替")
    val version: String? = null,     // 同意时候的协议版本
    val userAgreementVersion: Long,  // 用户协议版本号
    val privacyStatementVersion: Long,  // 隐私声明版本号
    val homeCountry: String? = null,       // 区服
    val type: Int? = null // 是否是未登录用户，0未登录 1已登录
) {
    /**
     * Builds a record with the deprecated version string set to null, and requires a non-null
     * login type.
     */
    constructor(
        operation: Int,
        timestamp: Long?,
        userAgreementVersion: Long,
        privacyStatementVersion: Long,
        homeCountry: String?,
        type: Int
    ) : this(operation, timestamp, null, userAgreementVersion, privacyStatementVersion, homeCountry, type)

    companion object {

        const val TYPE_NO_LOGIN = 0
        const val TYPE_LOGINED = 1
        const val OPERATION_REJECT = 0 //不同意
        const val OPERATION_AGREE = 1 //同意

    }
}
