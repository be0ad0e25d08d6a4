/*
 * Models one agreement's signing state for a user, folding the server's needSign, isAgree and
 * version fields into one signFlags code.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

interface IUserSignatureStatus {

    companion object {
        const val UNKNOWN = 0

        /**
         * 已签名且是最新版本
         */
        const val SIGNED = 1

        /**
         * 已签名但不是最新版本，需要重新签署
         */
        const val UPGRADE = 2

        /**
         * 未签名
         */
        const val NOT_SIGNED = 4
    }

    val country: String?

    val agrType: Int

    val language: String?

    val branchId: Int?

    val latestVersion: Long?

    val version: Long?

    val signTime: Long?

    val isAgree: Boolean?

    val needSign: Boolean?

    val signFlags: Int
        get() = if (needSign == true) {
            // A needed signature counts as an upgrade only if the user agreed before and versions
            // differ: version 3 with latest 5 gives UPGRADE.
            if (isAgree == true && latestVersion != version) {
                UPGRADE
            } else {
                NOT_SIGNED
            }
        } else {
            // needSign false or null is treated as signed, whatever the versions.
            SIGNED
        }
}
