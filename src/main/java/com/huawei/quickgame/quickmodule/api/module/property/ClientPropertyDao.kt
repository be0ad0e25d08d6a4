/*
 * Declares the Room queries on client_property_db: a batch upsert, a delete by key and a lookup by
 * key. The SQL is built from the same ClientPropertyDbConst names that ClientPropertyEntity maps.
 */
package com.huawei.quickgame.quickmodule.api.module.property

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ClientPropertyDao {

    /**
     * 更新或者插入ClientPropertyEntity
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateClientProperty(cpeList: MutableList<ClientPropertyEntity>): MutableList<Long>

    /**
     * 删除client_property_db指定字段的信息
     */
    @Query("delete from " + ClientPropertyDbConst.TABLE_NAME_PROPERTY + " where "
            + ClientPropertyDbConst.COLUMN_NAME_CLIENT_PROPERTY + " = :type")
    fun delClientProperty(type: String)

    /**
     * 获取ClientPropertyEntity
     * @clientProperty string 对应的key
     */
    @Query("select * from " + ClientPropertyDbConst.TABLE_NAME_PROPERTY + " where "
            + ClientPropertyDbConst.COLUMN_NAME_CLIENT_PROPERTY + " = :clientProperty")
    /**
     * Returns null when no row has this key. Since client_property is the primary key, at most one
     * row can match.
     */
    fun getClientProperty(clientProperty: String): ClientPropertyEntity?

}
