/*
 * Carries an account's service country code and age range, either of which may be null.
 */
package com.huawei.appgallery.accountkit.api

data class AuthAccount(
    /**
     * 用户的服务国家码
     */
    val serviceCountryCode: String?,

    /**
     * 年龄段
     */
    val ageRange: String?
)
