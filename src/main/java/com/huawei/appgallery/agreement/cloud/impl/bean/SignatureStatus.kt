/*
 * Describes one agreement's sign state and derives signFlags from needSign, isAgree and the two
 * version numbers.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

interface SignatureStatus {
    // 协议类型
    val agrType: Int

    // 用户记录的签署时间
    val signTime: Long?


    // 是否签署
    val isAgree: Boolean?

    // 是否需要签署
    val needSign: Boolean?

    // 签署状态标志，取值见SignFlags
    val signFlags: Int
        get() {
            // A null or false needSign gives SIGNED. For example, needSign true, isAgree true,
            // latestVersion 5 and version 4 give NO_SIGNED; equal versions, or isAgree null, give
            // NO_SIGN.
            return if (needSign == true) {
                if (isAgree == true && latestVersion != version) {
                    NO_SIGNED
                } else {
                    NO_SIGN
                }
            } else {
                SIGNED
            }
        }

    // 协议最新版本号
    val latestVersion: Long?

    // 用户签署版本号
    val version: Long?

    companion object SignFlags {
        // needSign不为true
        const val SIGNED = 1
        // needSign为true，已同意且最新版本号与签署版本号不同
        const val NO_SIGNED = 2
        // needSign为true的其他情况
        const val NO_SIGN = 4
    }
}
