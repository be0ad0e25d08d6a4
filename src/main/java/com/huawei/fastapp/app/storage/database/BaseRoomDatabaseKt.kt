/*
 * Holds file-private constants for the Room database file name.
 */
@file:JvmName("BaseRoomDatabaseKt")

package com.huawei.fastapp.app.storage.database

private const val TAG = "BaseRoomDatabase"

private const val DATABASE_NAME = "fastapp_room.db"
