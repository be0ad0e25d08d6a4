package com.huawei.quickgame.quickmodule.api.module.offlineplay.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One row per app id; the row id is generated on insert (0 means not yet stored).
 */
@Entity(tableName = "player_info_db", indices = [Index(value = ["app_id"], unique = true)])
class PlayerInfoEntity {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    var id: Int = 0

    @ColumnInfo(name = "app_id")
    var appId: String? = null

    @ColumnInfo(name = "player_info")
    var playerInfo: String? = null
}
