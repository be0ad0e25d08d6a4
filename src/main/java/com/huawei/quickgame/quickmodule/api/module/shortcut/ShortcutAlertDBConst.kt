/*
 * Names the table and the key and value columns for stored shortcut-alert records.
 */
package com.huawei.quickgame.quickmodule.api.module.shortcut

interface ShortcutAlertDBConst {

    companion object {

        const val TABLE_NAME = "shortcut_alert_times_db"
        const val COLUMN_NAME_KEY = "key"
        const val COLUMN_NAME_VALUE = "value"

    }
}
