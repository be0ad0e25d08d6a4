/*
 * Reads one game space row by package name, or saves one row, replacing any row with the same
 * package name.
 */
package com.huawei.quickgame.quickmodule.api.module.space

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface GameSpaceDao {
    /**
     * Package name is the primary key, so at most one row matches; null means none does.
     */
    @Query("SELECT * FROM game_space_db WHERE packageName = :packageName")
    fun getGameSpaceByPackageName(packageName: String): GameSpaceEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateGameSpaceEntity(gameSpaceEntity: GameSpaceEntity): Long
}
