/*
 * Wraps ClientPropertyDao in calls that take a Context and fetch the DAO from the shared
 * QuickModuleRoomDatabase instance each time. A missing DAO gives a plain result instead of an
 * exception. Config items are copied into entities and upserted as one batch. Lookups return the
 * stored value string, an empty string for an absent key, or null when the DAO is unavailable.
 */
package com.huawei.quickgame.quickmodule.api.module.property

import android.content.Context
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.quickmodule.api.module.QuickModuleRoomDatabase
import com.huawei.appgallery.foundation.store.bean.clientproperty.ConfigItem

class ClientPropertyRepository {
    private val TAG: String = "ClientPropertyRepository"

    fun deleteClientPropertyEntity(context: Context, propertyKey: String) {
        val clientPropertyDao = QuickModuleRoomDatabase.getInstance(context).getClientPropertyDao()

        clientPropertyDao?.delClientProperty(propertyKey)
    }

    /**
     * Returns true once the batch has been handed to the DAO, even for an empty list. Because the
     * DAO uses REPLACE, an item whose key already exists overwrites the old row.
     */
    fun insertOrUpdateClientPropertyEntity(context: Context, dateList: MutableList<ConfigItem>): Boolean {
        val clientPropertyDao = QuickModuleRoomDatabase.getInstance(context).getClientPropertyDao()
        if (clientPropertyDao == null) {
            FastLogUtils.wF(TAG, "insertOrUpdateClientPropertyEntity dao is null")
            return false
        }
        val items: MutableList<ClientPropertyEntity> = ArrayList<ClientPropertyEntity>()

        for (data: ConfigItem in dateList) {
            val clientPropertyEntity = ClientPropertyEntity()
            clientPropertyEntity.client_property = data.key
            clientPropertyEntity.itemValue = data.value

            items.add(clientPropertyEntity)
        }

        clientPropertyDao.insertOrUpdateClientProperty(items)

        return true
    }

    fun queryClientProperty(context: Context, clientProperty: String): String? {
        val clientPropertyDao = QuickModuleRoomDatabase.getInstance(context).getClientPropertyDao()

        if (clientPropertyDao == null) {
            return null
        }

        // Callers can tell the cases apart: null means there was no DAO, and an empty string means
        // no row has this key.
        return clientPropertyDao.getClientProperty(clientProperty)?.itemValue ?: ""
    }
}
