/*
 * Maps one row of the ad display table through Room. The three-column primary key allows at most
 * one row per ad type, package and user, which lets the DAO's replacing insert act as an update.
 */
package com.huawei.quickgame.quickmodule.api.module.ad.storage

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    primaryKeys = [
        AdDbConst.COLUMN_NAME_AD_TYPE,
        AdDbConst.COLUMN_NAME_PACKAGE_NAME,
        AdDbConst.COLUMN_NAME_USER_ID
    ],
    tableName = AdDbConst.TABLE_NAME_AD
)
/**
 * Every field starts as empty text or zero, so a new instance must be filled in before it is
 * inserted.
 */
class AdInfoEntity {
    /**
     * 广告类型
     */
    @ColumnInfo(name = AdDbConst.COLUMN_NAME_AD_TYPE)
    var adType: String = ""

    /**
     * 包名
     */
    @ColumnInfo(name = AdDbConst.COLUMN_NAME_PACKAGE_NAME)
    var packageName: String = ""

    /**
     * 用户ID
     */
    @ColumnInfo(name = AdDbConst.COLUMN_NAME_USER_ID)
    var userId: String = ""

    /**
     * 当日已展示次数
     */
    @ColumnInfo(name = AdDbConst.COLUMN_NAME_SHOW_TIME, defaultValue = "0")
    var showTimes: Int = 0

    /**
     * 最后一次广告展示日期
     */
    @ColumnInfo(name = AdDbConst.COLUMN_NAME_LAST_SHOW_DATE)
    var lastShowDate: String = ""

    /**
     * 额外信息
     */
    @ColumnInfo(name = AdDbConst.COLUMN_NAME_EXTRA_INFO)
    var extraInfo: String = ""
}
