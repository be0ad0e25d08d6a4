/*
 * Reads, writes and deletes account info strings keyed by an integer type, getting the account DAO
 * from the QuickModuleRoomDatabase instance for the given context on every call. Each method
 * returns early when that DAO is null: the query returns null, the write returns false and the
 * delete does nothing.
 */
package com.huawei.quickgame.quickmodule.api.module.offlineplay.storage

import android.content.Context

import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.quickmodule.api.module.QuickModuleRoomDatabase

/**
 * 账号信息数据操作类
 *
 */
class AccountInfoRepository {
    /**
     * 查询账号数据库记录
     */
    fun queryAccountInfoEntity(context: Context, type: Int): String? {
        val accountInfoDao = QuickModuleRoomDatabase.getInstance(context).accountInfoDao

        if (accountInfoDao == null) {
            return null
        }
        val accountInfo: AccountInfoEntity? = accountInfoDao.getAccountInfo(type)
        // Null comes back both when no row matches the type and when the matching row's info is
        // null.
        return accountInfo?.info
    }

    /**
     * 插入或更新账号数据库
     */
    fun insertOrUpdateAccountInfoEntity(context: Context, type: Int, info: String): Boolean {
        val accountInfoDao = QuickModuleRoomDatabase.getInstance(context).accountInfoDao
        if (accountInfoDao == null) {
            FastLogUtils.wF(TAG, "insertOrUpdateAccountInfoEntity dao is null")
            return false
        }
        val accountInfoEntity = AccountInfoEntity()
        accountInfoEntity.apply {
            this.type = type
            this.info = info
        }

        // Only a positive DAO result counts as success; zero or a negative value logs an error and
        // returns false.
        if (accountInfoDao.insertOrUpdateAccountInfo(accountInfoEntity) > 0) {
            FastLogUtils.iF(TAG, "add AccountInfoEntity success. type: $type")
            return true
        } else {
            FastLogUtils.eF(TAG, "add AccountInfoEntity failed. type: $type")
            return false
        }
    }

    /**
     * 删除账号表记录
     */
    fun delAccountInfoEntity(context: Context, type: Int) {
        val accountInfoDao = QuickModuleRoomDatabase.getInstance(context).accountInfoDao
        if (accountInfoDao == null) {
            FastLogUtils.iF(TAG, "delAccountInfoEntity dao is null")
            return
        }
        // Unlike the write, deletion reports no outcome to the caller, and any exception from the
        // DAO is not caught here.
        accountInfoDao.delAccountInfo(type)
    }

    companion object {
        private const val TAG = "AccountInfoRepository"
    }
}
