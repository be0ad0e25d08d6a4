/*
 * Maps one row of shortcut_alert_times_db: a string key as the primary key and a string value
 * stored beside it.
 */
package com.huawei.quickgame.quickmodule.api.module.shortcut

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = ShortcutAlertDBConst.TABLE_NAME, primaryKeys = [(ShortcutAlertDBConst.COLUMN_NAME_KEY)])
class ShortcutAlertTimesEntity {

    @ColumnInfo(name = ShortcutAlertDBConst.COLUMN_NAME_KEY)
    var key: String = ""

    @ColumnInfo(name = ShortcutAlertDBConst.COLUMN_NAME_VALUE)
    var value: String = ""

}
