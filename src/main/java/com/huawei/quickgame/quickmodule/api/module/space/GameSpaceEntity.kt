/*
 * One stored game space string per package name, plus an update time that the caller supplies.
 */
package com.huawei.quickgame.quickmodule.api.module.space

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = GameSpaceConst.TABLE_NAME_GAME_SPACE
)
class GameSpaceEntity {
    @ColumnInfo(name = GameSpaceConst.COLUMN_NAME_UPDATE_TIME)
    var updateTime: Long = 0L

    /**
     * The caller supplies the key rather than having it generated, so saving an entity with an
     * existing package name replaces that row.
     */
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = GameSpaceConst.COLUMN_NAME_PACKAGE_NAME)
    var packageName: String = ""

    @ColumnInfo(name = GameSpaceConst.COLUMN_NAME_GAME_SPACE)
    var gameSpace: String = ""
}
