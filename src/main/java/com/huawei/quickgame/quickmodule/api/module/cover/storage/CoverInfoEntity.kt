/*
 * Maps one cover row through Room. packageName alone is the primary key, so storing a cover for a
 * package that already has one replaces its URL and update time.
 */
package com.huawei.quickgame.quickmodule.api.module.cover.storage

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    primaryKeys = [
        CoverDbConst.COLUMN_NAME_PACKAGE_NAME
    ],
    tableName = CoverDbConst.TABLE_NAME_COVER
)
class CoverInfoEntity {
    /**
     * 最后更新时间
     */
    @ColumnInfo(name = CoverDbConst.COLUMN_NAME_LAST_UPDATE_TIME)
    var lastUpdateTime: Long = 0

    /**
     * 包名
     */
    @ColumnInfo(name = CoverDbConst.COLUMN_NAME_PACKAGE_NAME)
    var packageName: String = ""

    /**
     * 链接地址
     */
    @ColumnInfo(name = CoverDbConst.COLUMN_NAME_COVER_URL)
    var coverUrl: String = ""
}
