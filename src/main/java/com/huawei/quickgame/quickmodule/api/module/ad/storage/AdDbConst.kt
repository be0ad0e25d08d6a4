/*
 * Names the table and columns of the per-ad display record. The entity's Room annotations use
 * these constants, but the DAO's query repeats the same names as literal text, so a rename must be
 * made in both places.
 */
package com.huawei.quickgame.quickmodule.api.module.ad.storage

interface AdDbConst {
    companion object {
        /**
         * 广告表名称
         */
        const val TABLE_NAME_AD = "ad_info_db"

        /**
         * 当日已展示次数
         */
        const val COLUMN_NAME_SHOW_TIME = "showTimes"

        /**
         * 最后一次展示时间
         */
        const val COLUMN_NAME_LAST_SHOW_DATE = "lastShowDate"

        /**
         * 广告类型
         */
        const val COLUMN_NAME_AD_TYPE = "adType"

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
