/*
 * Table and column names for the game space entity; the DAO query repeats the table name as a
 * literal, so both must change together.
 */
package com.huawei.quickgame.quickmodule.api.module.space

interface GameSpaceConst {
    companion object {
        const val TABLE_NAME_GAME_SPACE = "game_space_db"
        const val COLUMN_NAME_UPDATE_TIME = "updateTime"
        const val COLUMN_NAME_PACKAGE_NAME = "packageName"
        const val COLUMN_NAME_GAME_SPACE = "gameSpace"
    }
}
