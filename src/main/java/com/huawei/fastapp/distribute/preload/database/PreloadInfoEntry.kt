/*
 * Room entity for one row of room_app_preload_db, describing an app package staged for preloading:
 * signing data, icon, version, size, app identifiers and a type string. Identity rests on the
 * package name alone, because equality, hashing, toString, component1 and copy all use only that
 * primary key.
 */
package com.huawei.fastapp.distribute.preload.database

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * table
 */
@Entity(tableName = "room_app_preload_db")
class PreloadInfoEntry(@NonNull packageName: String) {

    // 包名，主键
    @PrimaryKey
    @ColumnInfo(name = "package_name")
    val packageName: String = packageName

    @ColumnInfo(name = "appName")
    var appName: String? = null

    @ColumnInfo(name = "signature")
    var signature: String? = null

    @ColumnInfo(name = "certificate")
    var certificate: String? = null

    @ColumnInfo(name = "iconUrl")
    var iconUrl: String? = null

    @ColumnInfo(name = "iconBitmap")
    var iconBitmap: String? = null

    @ColumnInfo(name = "versionCode")
    var versionCode: Long? = null

    @ColumnInfo(name = "versionName")
    var versionName: String? = null

    @ColumnInfo(name = "size")
    var size: Long? = null

    @ColumnInfo(name = "appId")
    var appId: String? = null

    /**
     * Starts at -1 until a value is stored; LoadPreload copies it unchanged into
     * AppInfo.certificateValidityTime.
     */
    @ColumnInfo(name = "certificateTTL")
    var certificateTTL: Long = -1

    @ColumnInfo(name = "leagueAppId")
    var leagueAppId: String? = null

    @ColumnInfo(name = "hash")
    var hash: String? = null

    @ColumnInfo(name = "agingLevel", defaultValue = "0")
    var agingLevel: Int = 0

    @ColumnInfo(name = "game")
    var game: Int = -1

    /**
     * PreloadDao.countByType and findFirstByType filter on this column; the column default matches
     * the Kotlin initial value.
     */
    @ColumnInfo(name = "type", defaultValue = "preload")
    var type: String = "preload"

    operator fun component1(): String = packageName

    /**
     * Builds a new entry carrying only the package name, so every other field comes back at its
     * initial value and is not copied from this entry.
     */
    fun copy(@NonNull packageName: String = this.packageName): PreloadInfoEntry {
        return PreloadInfoEntry(packageName)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is PreloadInfoEntry && this.packageName == other.packageName
    }

    override fun hashCode(): Int {
        return packageName.hashCode()
    }

    override fun toString(): String {
        return "PreloadInfoEntry(packageName=$packageName)"
    }
}
