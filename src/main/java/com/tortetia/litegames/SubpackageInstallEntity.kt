/*
 * Maps one subpackage's install record to a Room table whose unique index allows one row per
 * package name, subpackage name and version code; SQLite treats nulls in those columns as
 * distinct.
 */
package com.tortetia.litegames

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 分包安装实体
 */
@Entity(tableName = "room_app_subpackage_install_db",
        indices = [Index(value = arrayOf("packageName", "subpackageName", "versionCode"), unique = true)])
class SubpackageInstallEntity {

    // With autoGenerate, an id of 0 on insert lets Room assign the key.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    var id = 0

    @ColumnInfo(name = "packageName")
    var packageName: String? = null

    @ColumnInfo(name = "subpackageName")
    var subpackageName: String? = null

    @ColumnInfo(name = "versionCode")
    var versionCode: String? = null

    @ColumnInfo(name = "url")
    var url: String? = null

    @ColumnInfo(name = "hash")
    var hash: String? = null

    @ColumnInfo(name = "size")
    var size: Long = -1
    /**
     * 子包的安装状态
     */
    @ColumnInfo(name = "status")
    var status = -1
}
