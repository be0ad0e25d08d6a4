/*
 * Holds the table and column names shared by the client-property entity and its DAO queries.
 */
package com.huawei.quickgame.quickmodule.api.module.property

interface ClientPropertyDbConst {

    companion object {

        const val TABLE_NAME_PROPERTY = "client_property_db"
        const val COLUMN_NAME_VALUE = "value"
        const val COLUMN_NAME_CLIENT_PROPERTY = "client_property"

    }
}
