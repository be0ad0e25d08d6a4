package com.huawei.quickgame.quickmodule.api.module.offlineplay.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One row per account info type; info holds that type's account data as text.
 */
@Entity(tableName = "account_info_db", indices = [Index(value = ["type"], unique = true)])
class AccountInfoEntity {
    @PrimaryKey
    @ColumnInfo(name = "type")
    var type: Int? = null

    @ColumnInfo(name = "info")
    var info: String? = null
}
