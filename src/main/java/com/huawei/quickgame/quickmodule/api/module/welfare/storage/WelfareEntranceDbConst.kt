/*
 * Table and column names for welfare entrance rows; COLUMN_NAME_SHOW_TIME holds the plural column
 * name used for the showTimes count.
 */
package com.huawei.quickgame.quickmodule.api.module.welfare.storage

interface WelfareEntranceDbConst {
    companion object {
        const val TABLE_NAME_WELFARE = "welfare_entrance_display_db"
        const val COLUMN_NAME_TYPE = "type"
        const val COLUMN_NAME_PACKAGE_NAME = "packageName"
        const val COLUMN_NAME_USER_ID = "userId"
        const val COLUMN_NAME_SHOW_DATE = "showDate"
        const val COLUMN_NAME_SHOW_TIME = "showTimes"
        const val COLUMN_NAME_EXTRA_INFO = "extraInfo"
    }
}
