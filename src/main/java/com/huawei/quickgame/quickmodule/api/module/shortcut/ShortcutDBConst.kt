/*
 * Names the shortcut table and its columns: the package-name key, the time the shortcut was added
 * and the last update time.
 */
package com.huawei.quickgame.quickmodule.api.module.shortcut

interface ShortcutDBConst {

    companion object {

        const val TABLE_NAME_SHORTCUT = "shortcut_info_db"
        const val COLUMN_NAME_PACKAGE_NAME = "packageName"
        const val COLUMN_NAME_ADD_SHORTCUT_TIME = "addShortcutTime"
        const val COLUMN_NAME_LAST_UPDATE_TIME = "lastUpdateTime"

    }
}
