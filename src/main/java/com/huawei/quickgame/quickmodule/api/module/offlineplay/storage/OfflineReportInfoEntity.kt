/*
 * Room table row holding one app's report info string, keyed by a non-null appId primary key; the
 * report info itself may be null.
 */
package com.huawei.quickgame.quickmodule.api.module.offlineplay.storage

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "offline_report_info_db")
data class OfflineReportInfoEntity(
    @PrimaryKey @ColumnInfo(name = "appId") @NonNull val appId: String
) {
    @ColumnInfo(name = "report_info")
    var reportInfo: String? = null
}
