/*
 * Tracks the download of a set of game plugins and lets a caller wait until they are all done or
 * one has failed. A manager built with a plugin count creates a one-shot latch. downloadPlugin
 * hands each plugin to the SDK's subpackage updater with a listener that reports back through
 * onPluginResult, and the latch opens on the first failure or once every result is in. The
 * companion resolves and checks the private directories where plugin resources are stored, and
 * reads plugin provider parameters from JSON.
 */
package com.huawei.quickgame.api

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.module.update.SubpackageUpdaterListener
import com.huawei.quickgame.module.update.bean.SubPackageUpdateBean
import com.tortetia.litegames.GamePluginInfo
import java.io.File
import java.io.IOException
import java.util.HashSet
import java.util.concurrent.CountDownLatch

class PluginsManager {

    /**
     * successCount and failCount are changed only in onPluginResult; compared with totalCount they
     * decide isAllLoaded and isAllSucceeded.
     */
    private var successCount: Int = 0

    private var failCount: Int = 0

    private var totalCount: Int = 0

    /**
     * Created with count 1 only when setTotalCount finds results still outstanding; while it stays
     * null, awaitPlugins returns at once.
     */
    private var latch: CountDownLatch? = null

    /**
     * With this constructor totalCount stays 0, so isAllLoaded is already true, no latch exists
     * and awaitPlugins never blocks.
     */
    constructor()

    constructor(pluginsTotalCount: Int) : this() {
        setTotalCount(pluginsTotalCount)
    }

    @Synchronized
    private fun setTotalCount(pluginsTotalCount: Int) {
        FastLogUtils.d(TAG, "pluginsSuccessCount=$successCount, pluginsTotalCount=$pluginsTotalCount")
        totalCount = pluginsTotalCount
        // Example: a total of 0 gives 0 == 0 + 0, so no latch is made; a total of 3 with no
        // results yet creates one.
        if (!isAllLoaded) {
            latch = CountDownLatch(1)
        }
    }

    /**
     * 执行下载
     */
    fun downloadPlugin(packageName: String?, subpackageName: String?) {
        FastLogUtils.iF(TAG, "downloadPlugin $subpackageName")
        val subpackageUpdater = QuickGameSdk.getInstance().subpackageUpdater
        // Without an updater nothing starts and no result reaches onPluginResult for this plugin.
        if (subpackageUpdater != null) {
            // The listener is attached through startUpdate before the bean describing the plugin
            // package is passed to handleUpdateBean.
            subpackageUpdater.startUpdate(subpackageName, PluginUpdateListener())
            subpackageUpdater.handleUpdateBean(
                SubPackageUpdateBean.newBuilder().setPackageName(packageName).setSubpackageName(subpackageName)
                    .setRpkType(2).setIsGamePlugin(true).build()
            )
        }
    }

    /**
     * Inner class, so its callbacks update the counters of the owning manager; progress events are
     * ignored.
     */
    inner class PluginUpdateListener : SubpackageUpdaterListener {
        override fun onLoaded(subpackageName: String?) {
            FastLogUtils.iF(TAG, "game plugin $subpackageName load success")
            onPluginResult(true)
        }

        override fun onProgress(subpackageName: String?, progress: Int, loadSize: Int, totalSize: Int) {
        }

        override fun onError(subpackageName: String?) {
            FastLogUtils.eF(TAG, "game plugin $subpackageName load fail")
            onPluginResult(false)
        }
    }

    @get: Synchronized
    /**
     * Failures count as finished: with a total of 2, one success and one failure make this true
     * while isAllSucceeded stays false.
     */
    val isAllLoaded: Boolean
        get() = totalCount == successCount + failCount

    @get: Synchronized
    val isAllSucceeded: Boolean
        get() = totalCount == successCount

    @Synchronized
    fun onPluginResult(success: Boolean) {
        if (success) {
            successCount++
        } else {
            failCount++
        }
        // 遇到加载失败立即放行, 不再等待其他插件加载完毕
        if (failCount > 0 || isAllLoaded) {
            if (latch != null && latch!!.count > 0) {
                latch!!.countDown()
            }
        }
    }

    /**
     * 等待全部插件加载完成, 或任一插件加载失败
     */
    fun awaitPlugins() {
        // Blocks the calling thread with no timeout; on interruption it logs and returns as if
        // released, so isAllLoaded and isAllSucceeded show what actually happened.
        try {
            if (latch != null) {
                latch!!.await()
            }
        } catch (e: InterruptedException) {
            FastLogUtils.eF(TAG, "InterruptedException")
        }

    }

    companion object {

        private const val TAG = "PluginsManager"

        /**
         * 引擎插件目录名
         */
        private const val PLUGIN_PATH = "gameruntimejsplugin"
        /**
         * 插件资源目录
         */
        private const val INNER_PATH = "resource"

        /**
         * 引擎组件library名
         */
        private val libraryNames = listOf("cocos-library", "laya-library", "egret-library")

        /**
         * 判断应用内目录是否存在资源
         *
         * @param context 上下文
         * @param packageName 应用id
         * @param subEngineName 子包路径
         * @return true代表子包已存在
         */
        @JvmStatic
        fun hasPluginResources(context: Context, packageName: String?, subEngineName: String?): Boolean {
            // The directory is the plugin resource dir, then packageName, then subEngineName; it
            // counts only if it exists, is a directory and lists at least one entry, and a null
            // listFiles result gives false.
            val dir = getPluginDir(context, packageName, subEngineName, false)
            return dir.exists() && dir.isDirectory && dir.listFiles()?.isNotEmpty() ?: false
        }

        /**
         * 判断自包的数据包是否存在
         * @param packageName 自包的路径
         * @param subEngineName 子包路径
         */
        @JvmStatic
        fun existsInSelfPackage(packageName: String?, subEngineName: String?): Boolean {
            if (TextUtils.isEmpty(packageName)) {
                return false
            }
            // packageName is used as a file system path here; a failed canonicalisation yields an
            // empty path and returns false, and a null subEngineName is appended as the text null.
            val path = try {
                File(packageName!!).canonicalPath + File.separator + subEngineName
            } catch (e: IOException) {
                FastLogUtils.e(TAG, "existsInSelfPackage getAbsoluteDir IOException")
                ""
            }

            if (TextUtils.isEmpty(path)) {
                return false
            }
            val dir = File(path)
            return dir.exists() && dir.isDirectory && dir.listFiles()?.isNotEmpty() ?: false
        }

        @JvmStatic
        fun parsePluginParams(json: String?): Set<GamePluginInfo>? {
            // Returns null for empty input or a null parse result, but a parse error returns the
            // set gathered so far, which may be empty.
            if (TextUtils.isEmpty(json)) {
                return null
            }
            val result = HashSet<GamePluginInfo>()
            try {
                val pluginParams = JSON.parseObject(
                    json!!
                )
                    ?: return null
                // Only the three engine library keys are read; for example
                // {"cocos-library":{"provider":"p"},"x":{}} gives one entry named cocos-library
                // with provider p, and a library object without provider gets a null provider.
                for (key in libraryNames) {
                    if (pluginParams.containsKey(key)) {
                        val jsonObject = pluginParams.getJSONObject(key)
                        if (jsonObject != null) {
                            result.add(GamePluginInfo.builder().name(key).provider(jsonObject.getString("provider")).build())
                        }
                    }
                }
            } catch (err: Throwable) {
                FastLogUtils.eF("jsonPluginParam can not cast to JSONObject:$json")
            }
            return result
        }

        /**
         * 获取插件下载文件路径
         *
         * @param context 上下文
         * @param packageName 应用packageName
         * @param subEngine 子包
         * @param create 是否自动创建目录
         * @return 插件下载文件路径
         */
        @JvmStatic
        fun getPluginDir(context: Context, packageName: String?,
            subEngine: String?,
            create: Boolean): File {
            val resourceDir = getResourceDir(context, create)
            // On IOException the path is empty, giving File(""), which does not exist and which
            // ensureDirectory cannot create.
            val path = try {
                resourceDir.canonicalPath + File.separator + packageName + File.separator + subEngine
            } catch (e: IOException) {
                FastLogUtils.e(TAG, "getAbsoluteDir IOException")
                ""
            }

            return ensureDirectory(create, path)
        }

        /**
         * 获取资源目录
         * @param context 上下文
         * @param create 是否创建路径
         */
        @JvmStatic
        fun getResourceDir(context: Context, create: Boolean): File {
            // getDir with mode 0 (private) returns the app's private resource directory, creating
            // it if needed; the plugin directory sits below it.
            val inner = context.getDir(INNER_PATH, 0)
            val path = try {
                inner.canonicalPath + File.separator + PLUGIN_PATH
            } catch (e: IOException) {
                FastLogUtils.e(TAG, "getAbsoluteDir IOException")
                ""
            }

            return ensureDirectory(create, path)
        }

        private fun ensureDirectory(create: Boolean, path: String): File {
            val file = File(path)
            // A failed mkdirs is only logged; the caller still gets the File and sees the failure
            // only through its own exists checks.
            if (create && !file.exists() && !file.mkdirs()) {
                FastLogUtils.e(TAG, "create res file failure")
            }
            return file
        }

    }

}
