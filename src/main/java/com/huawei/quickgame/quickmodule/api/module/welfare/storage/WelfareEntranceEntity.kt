/*
 * One row holding a count, showTimes, for each combination of type, package, user and show date,
 * plus an extra text field.
 */
package com.huawei.quickgame.quickmodule.api.module.welfare.storage

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Because the key spans all four columns, a new showDate value starts a separate row and leaves
 * the rows for earlier dates untouched.
 */
@Entity(
    tableName = WelfareEntranceDbConst.TABLE_NAME_WELFARE,
    primaryKeys = [
        WelfareEntranceDbConst.COLUMN_NAME_TYPE,
        WelfareEntranceDbConst.COLUMN_NAME_PACKAGE_NAME,
        WelfareEntranceDbConst.COLUMN_NAME_USER_ID,
        WelfareEntranceDbConst.COLUMN_NAME_SHOW_DATE
    ]
)
class WelfareEntranceEntity {
    @ColumnInfo(name = WelfareEntranceDbConst.COLUMN_NAME_TYPE)
    var type: String = ""

    @ColumnInfo(name = WelfareEntranceDbConst.COLUMN_NAME_PACKAGE_NAME)
    var packageName: String = ""

    @ColumnInfo(name = WelfareEntranceDbConst.COLUMN_NAME_USER_ID)
    var userId: String = ""

    @ColumnInfo(name = WelfareEntranceDbConst.COLUMN_NAME_SHOW_DATE)
    var showDate: String = ""

    @ColumnInfo(name = WelfareEntranceDbConst.COLUMN_NAME_EXTRA_INFO)
    var extraInfo: String = ""

    /**
     * defaultValue only sets the schema default for inserts that omit the column; inserts made
     * through this entity always write the field.
     */
    @ColumnInfo(name = WelfareEntranceDbConst.COLUMN_NAME_SHOW_TIME, defaultValue = "0")
    var showTimes: Int = 0
}
