/*
 * Room entity with one row per subpackage of a package version, holding its name, URL, hash, size
 * and status. Under the DAO's REPLACE insert, a second row with the same package, name and version
 * replaces the first.
 */
package com.huawei.fastapp.distribute.tasks.subpackage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "room_app_subpackage_install_db",
    indices = [Index(value = ["packageName", "subpackageName", "versionCode"], unique = true)]
)
class SubPackageEntry {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    var id = 0

    @ColumnInfo(name = "packageName")
    var packageName: String? = null

    @ColumnInfo(name = "subpackageName")
    var subpackageName: String? = null

    /**
     * -1 by default and after a failed update, 0 when first inserted, 100 once installed.
     */
    @ColumnInfo(name = "status")
    var status = -1

    @ColumnInfo(name = "size")
    var size = -1L

    @ColumnInfo(name = "hash")
    var hash: String? = null

    @ColumnInfo(name = "url")
    var url: String? = null

    @ColumnInfo(name = "versionCode")
    var versionCode: String? = null
}
