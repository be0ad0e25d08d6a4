/*
 * Names the coupon table and its columns. They are the same set as the ad table, with couponType
 * in place of adType: type, package name, user ID, daily show count, last show date and free-form
 * extra text.
 */
package com.huawei.quickgame.quickmodule.api.module.coupon.storage

interface CouponDbConst {
    companion object {
        /**
         * 表名称
         */
        const val TABLE_NAME_COUPON = "coupon_info_db"

        /**
         * 当日已展示次数
         */
        const val COLUMN_NAME_SHOW_TIME = "showTimes"

        /**
         * 最后一次展示时间
         */
        const val COLUMN_NAME_LAST_SHOW_DATE = "lastShowDate"

        /**
         * 券类型
         */
        const val COLUMN_NAME_COUPON_TYPE = "couponType"

        /**
         * 包名
         */
        const val COLUMN_NAME_PACKAGE_NAME = "packageName"

        /**
         * 用户ID
         */
        const val COLUMN_NAME_USER_ID = "userId"

        /**
         * 额外信息，自由扩展
         */
        const val COLUMN_NAME_EXTRA_INFO = "extraInfo"
    }
}
