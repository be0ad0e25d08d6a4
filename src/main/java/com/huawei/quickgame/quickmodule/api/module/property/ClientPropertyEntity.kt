/*
 * Maps one key-value row of client_property_db, with the string key as the primary key and its
 * value stored in the value column.
 */
package com.huawei.quickgame.quickmodule.api.module.property

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 数据结构
 * client_property 作为关键字
 * itemValue 其对应的值
 */
@Entity(tableName = ClientPropertyDbConst.TABLE_NAME_PROPERTY)
class ClientPropertyEntity {
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = ClientPropertyDbConst.COLUMN_NAME_CLIENT_PROPERTY)
    var client_property: String = ""

    @ColumnInfo(name = ClientPropertyDbConst.COLUMN_NAME_VALUE)
    var itemValue: String = ""
}
