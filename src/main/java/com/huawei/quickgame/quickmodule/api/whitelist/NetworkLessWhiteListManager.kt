/*
 * Keeps two string lists, app IDs and package names, which the repository stores as JSON array
 * strings under the integer keys 1 and 2. updateNetworkLessWhiteList overwrites both lists from
 * the given entries. addNetworkLessWhiteList reads the current lists, merges in new values and
 * writes only when something was added. Each read runs getWhiteList on the DB executor and makes
 * the calling thread wait on a latch for the result; a missing, blank or unparsable stored value
 * reads as an empty list.
 */
package com.huawei.quickgame.quickmodule.api.whitelist

import android.content.Context
import com.alibaba.fastjson.JSON
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.quickmodule.api.module.executor.QuickModuleExecutor
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.NetworkLessWhiteListRepository
import com.tortetia.litegames.Pair2
import java.util.concurrent.CountDownLatch

/**
 * 弱网游戏白名单管理
 */
object NetworkLessWhiteListManager {
    private val TAG = "NetworkLessWhiteListManager"

    private val WHITE_LIST_KEY_APP_ID = 1

    private val WHITE_LIST_KEY_PACKAGE_NAME = 2

    private val repository: NetworkLessWhiteListRepository = NetworkLessWhiteListRepository()

    /**
     * Replaces both stored lists on the calling thread. Although the local names are crossed, key
     * 1 receives each entry's appId and key 2 its packageName, in input order with duplicates
     * kept.
     */
    fun updateNetworkLessWhiteList(networkLessWhiteList: List<NetworkLessWhiteInfo>, context: Context) {
        val appIds = networkLessWhiteList.map { it.packageName }
        val pkgNames = networkLessWhiteList.map { it.appId }
        val entities = listOf(
            Pair2(WHITE_LIST_KEY_APP_ID, JSON.toJSONString(pkgNames)),
            Pair2(WHITE_LIST_KEY_PACKAGE_NAME, JSON.toJSONString(appIds))
        )
        repository.insertOrUpdateWhiteListEntities(context, entities)
    }

    fun addNetworkLessWhiteList(networkLessWhiteList: List<NetworkLessWhiteInfo>, context: Context) {
        // The nested helper sets this whenever either list gains a value, so a batch of entries
        // that are all already known skips the write; for example, stored app IDs [a] plus entries
        // with a and b writes [a, b].
        var isChanged = false
        val pkgNames = getPkgNameWhiteList(context).toMutableList()
        val appIds = getAppIdWhiteList(context).toMutableList()
        fun addIfAbsent(list: MutableList<String>, data: String) {
            if (!list.contains(data)) {
                list.add(data)
                isChanged = true
            }
        }
        networkLessWhiteList.forEach {
            addIfAbsent(appIds, it.appId)
            addIfAbsent(pkgNames, it.packageName)
        }
        if (!isChanged) {
            FastLogUtils.iF(TAG, "networkLessWhiteList is not changed")
            return
        }
        val entities = listOf(
            Pair2(WHITE_LIST_KEY_APP_ID, JSON.toJSONString(appIds)),
            Pair2(WHITE_LIST_KEY_PACKAGE_NAME, JSON.toJSONString(pkgNames))
        )
        FastLogUtils.iF(TAG, "addNetworkLessWhiteList to db")
        // The write is queued on the DB executor, and this method returns without waiting for it
        // to finish.
        QuickModuleExecutor.getDBExecutors().execute {
            repository.insertOrUpdateWhiteListEntities(context, entities)
        }
    }

    fun getAppIdWhiteList(context: Context): List<String> {
        var appIds: List<String> = mutableListOf()
        // The latch holds the caller until the executor task has assigned appIds, so the returned
        // list is the stored one and not the initial empty list.
        val finishCountDown = CountDownLatch(1)
        QuickModuleExecutor.getDBExecutors().execute {
            appIds = getWhiteList(context, WHITE_LIST_KEY_APP_ID)
            finishCountDown.countDown()
        }
        finishCountDown.await()
        return appIds
    }

    fun getPkgNameWhiteList(context: Context): List<String> {
        var pkgNames: List<String> = mutableListOf()
        val finishCountDown = CountDownLatch(1)
        QuickModuleExecutor.getDBExecutors().execute {
            pkgNames = getWhiteList(context, WHITE_LIST_KEY_PACKAGE_NAME)
            finishCountDown.countDown()
        }
        finishCountDown.await()
        return pkgNames
    }

    private fun getWhiteList(context: Context, key: Int): List<String> {
        // 请求白名单列表
        val whiteListStr = repository.queryWhiteListEntity(context, key)
        // A null or blank string and a JSON parse failure both fall back to an empty list with a
        // warning log; a stored value of ["x","y"] yields the list [x, y].
        return whiteListStr
            .takeIf { !it.isNullOrBlank() }
            ?.let {
                try {
                    FastLogUtils.i(TAG, "getWhiteList success")
                    JSON.parseArray(it, String::class.java)
                } catch (e: Exception) {
                    FastLogUtils.wF(TAG, "getWhiteList failed")
                    listOf()
                }
            } ?: let {
            FastLogUtils.wF(TAG, "getWhiteList is null")
            listOf()
        }
    }
}
