package com.huawei.quickgame.quickmodule.api.module.offlineplay.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One row per whitelist type; whiteList holds that type's list as text.
 */
@Entity(tableName = "network_less_white_db", indices = [Index(value = ["type"], unique = true)])
class NetworkLessWhiteListEntity {
    @PrimaryKey
    @ColumnInfo(name = "type")
    var type: Int? = null

    @ColumnInfo(name = "whiteList")
    var whiteList: String? = null
}
