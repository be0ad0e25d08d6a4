/*
 * Room row of the update table, keyed by package name; URL, version code and SHA-256 are declared
 * outside the constructor, so equals and hashCode compare only the package name.
 */
package com.huawei.fastapp.distribute.rpkload.update.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "room_app_update_db")
data class UpdateInfoEntry(
        @PrimaryKey
        @ColumnInfo(name = "package_name")
        val packageName: String
) {
    @ColumnInfo(name = "app_url")
    var appUrl: String? = null

    @ColumnInfo(name = "version_code")
    var versionCode: String? = null

    @ColumnInfo(name = "app_sha256")
    var appSha256: String? = null
}
