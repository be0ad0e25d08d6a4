/*
 * Room access to shortcut_info_db, keyed by packageName: it upserts one shortcut row and reads
 * back only its addShortcutTime.
 */
package com.huawei.quickgame.quickmodule.api.module.shortcut

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ShortcutDao {

    /**
     * 更新或者插入快应用快捷方式
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateShortcutInfo(entity: ShortcutInfoEntity): Long

    @Query("select addShortcutTime from " + ShortcutDBConst.TABLE_NAME_SHORTCUT + " where "
            + ShortcutDBConst.COLUMN_NAME_PACKAGE_NAME + " = :packageName limit 1")
    /**
     * Returns null when no row has this package name.
     */
    fun getAddShortcutTime(packageName: String): Long?

}
