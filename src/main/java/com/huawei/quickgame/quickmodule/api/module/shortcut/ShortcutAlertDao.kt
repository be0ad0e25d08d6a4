/*
 * Room access to shortcut_alert_times_db: a single-entity upsert that returns the row id, and a
 * lookup by key.
 */
package com.huawei.quickgame.quickmodule.api.module.shortcut

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ShortcutAlertDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateShortcutAlertTimes(entity: ShortcutAlertTimesEntity): Long

    /**
     * The column is named key, so it is quoted with backticks as an identifier in the SQL.
     */
    @Query("select * from "+ ShortcutAlertDBConst.TABLE_NAME  +" where `"
            + ShortcutAlertDBConst.COLUMN_NAME_KEY +"` = :key limit 1")
    fun getShortcutAlertTimes(key: String): ShortcutAlertTimesEntity?
}
