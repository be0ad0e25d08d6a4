/*
 * Maps one row of shortcut_info_db per package name, which is the primary key. Its two Long times
 * default to 0 when not set.
 */
package com.huawei.quickgame.quickmodule.api.module.shortcut

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = ShortcutDBConst.TABLE_NAME_SHORTCUT, primaryKeys = [(ShortcutDBConst.COLUMN_NAME_PACKAGE_NAME)])
class ShortcutInfoEntity {

    @ColumnInfo(name = ShortcutDBConst.COLUMN_NAME_PACKAGE_NAME)
    var packageName: String = ""

    @ColumnInfo(name = ShortcutDBConst.COLUMN_NAME_ADD_SHORTCUT_TIME)
    var addShortcutTime: Long = 0

    @ColumnInfo(name = ShortcutDBConst.COLUMN_NAME_LAST_UPDATE_TIME)
    var lastUpdateTime: Long = 0
}
