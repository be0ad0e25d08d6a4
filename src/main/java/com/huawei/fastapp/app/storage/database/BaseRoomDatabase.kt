/*
 * Defines one Room database holding update, preload and sub-package entries, and getInstance hands
 * out a single shared instance from which the three DAOs are reached.
 */
package com.huawei.fastapp.app.storage.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.huawei.fastapp.distribute.preload.database.PreloadDao
import com.huawei.fastapp.distribute.preload.database.PreloadInfoEntry
import com.huawei.fastapp.distribute.rpkload.update.database.UpdateDao
import com.huawei.fastapp.distribute.rpkload.update.database.UpdateInfoEntry
import com.huawei.fastapp.distribute.tasks.subpackage.SubPackageDao
import com.huawei.fastapp.distribute.tasks.subpackage.SubPackageEntry

@Database(entities = [UpdateInfoEntry::class, PreloadInfoEntry::class, SubPackageEntry::class], version = 1, exportSchema = false)
abstract class BaseRoomDatabase : RoomDatabase() {

    abstract fun preloadDao(): PreloadDao?
    abstract fun subPackageDao(): SubPackageDao?
    abstract fun updateDao(): UpdateDao?

    companion object {

        // Volatile so a thread that skips the lock still sees a fully published instance.
        @Volatile
        private var databaseInstance: BaseRoomDatabase? = null

        // Uses the application context so the database holds no reference to a short-lived
        // Context.
        private fun buildDatabase(context: Context): BaseRoomDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                BaseRoomDatabase::class.java,
                "fastapp_room.db"
            ).build() as BaseRoomDatabase
        }

        fun getInstance(context: Context): BaseRoomDatabase {
            // Checks again inside the lock so two threads racing on first use build only one
            // database.
            return databaseInstance ?: synchronized(this) {
                databaseInstance ?: buildDatabase(context).also {
                    databaseInstance = it
                }
            }
        }
    }

}
