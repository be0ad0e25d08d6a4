/*
 * Names the cover table and its three columns. The last update time is the column the DAO sorts by
 * to find obsolete rows.
 */
package com.huawei.quickgame.quickmodule.api.module.cover.storage

interface CoverDbConst {
    companion object {
        /**
         * 表名称
         */
        const val TABLE_NAME_COVER = "cover_info_db"

        /**
         * 最后更新时间
         */
        const val COLUMN_NAME_LAST_UPDATE_TIME = "lastUpdateTime"

        /**
         * 包名
         */
        const val COLUMN_NAME_PACKAGE_NAME = "packageName"

        /**
         * 封面图地址
         */
        const val COLUMN_NAME_COVER_URL = "coverUrl"
    }
}
