/*
 * Builds one Room database file holding the game space table, created on first request and then
 * shared for the rest of the process.
 */
package com.huawei.quickgame.quickmodule.api.module.space

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

private const val GAME_SPACE_ROOM_DB_NAME = "gamespace.db"

@Database(
    entities = [GameSpaceEntity::class],
    version = 1, exportSchema = false
)
abstract class GameSpaceRoomDatabase() : RoomDatabase() {

    abstract fun getGameSpaceDao(): GameSpaceDao?

    companion object {
        // Volatile so a thread reading outside the lock sees an instance fully published by
        // another thread.
        @Volatile
        private var INSTANCE: GameSpaceRoomDatabase? = null

        private fun buildDatabase(context: Context): GameSpaceRoomDatabase {
            // The application context is used so the long-lived singleton does not keep a
            // shorter-lived context alive.
            context.applicationContext.let {
                return Room.databaseBuilder(
                    it, GameSpaceRoomDatabase::class.java,
                    GAME_SPACE_ROOM_DB_NAME
                ).build()
            }
        }

        fun getInstance(context: Context): GameSpaceRoomDatabase {
            return INSTANCE ?: synchronized(this) {
                // Checked again inside the lock so two threads that both passed the first check
                // build only one database.
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }
    }
}
