/*
 * Keeps one process-wide media3 SimpleCache and uses it to prefetch the start of videos in the
 * background. getCache must run before preLoadVideo, because preLoadVideo returns at once while
 * sCache is null. newCache builds the cache on demand in the given folder, sized from the
 * VideoEntireManager config. preLoadVideo then queues a request for the first PRE_CACHE_SIZE bytes
 * onto a two-thread pool, reading through a CacheDataSource over that cache.
 */
package com.huawei.appgallery.videokit.impl.player.exo

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache

import com.huawei.appgallery.videokit.VideoKitLog
import com.huawei.appgallery.videokit.api.VideoEntireManager
import com.tortetia.litegames.CacheSizeEvictor
import com.tortetia.litegames.MediaUtil
import com.tortetia.litegames.VideoCacheWriter

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@OptIn(markerClass = [UnstableApi::class])
object ExoVideoCacheManager {
    const val TAG = "ExoVideoCacheManager"

    private var sCache: Cache? = null
    private var dataSourceFactory: DataSource.Factory? = null

    /**
     * Prefetch length in bytes: 512 * 1000 = 512000, so each preload requests bytes 0 to 511999.
     */
    private const val PRE_CACHE_SIZE = 512 * 1000

    /**
     * Fixed pool of two threads: at most two preloads run at once, and the rest wait in the
     * executor's queue.
     */
    private val CACHE_VIDEO_EXECUTOR: ExecutorService = Executors.newFixedThreadPool(2)

    /**
     * Returns true when the folder already exists or mkdirs created it with its parents, and false
     * only when it was missing and creation failed.
     */
    private fun isFolderExists(strFolder: String?): Boolean {
        val file = File(strFolder)
        if (!file.exists()) {
            if (file.mkdirs()) {
                return true
            }
            return false
        }
        return true
    }

    private fun newCache(cachePath: String?): Cache {
        isFolderExists(cachePath)
        // Stays 0 when getConfig() returns null, and that 0 is what CacheSizeEvictor receives.
        var maxSize: Long = 0
        VideoEntireManager.getConfig()?.run {
            maxSize = this.cacheSize
        }
        return SimpleCache(File(cachePath), CacheSizeEvictor(maxSize))
    }

    /**
     * Get exo cache.
     *
     * @param cachePath cache path.
     * @return exo cache.
     */
    fun getCache(cachePath: String?): Cache? {
        // Created once; after that every call returns the same cache and ignores its cachePath
        // argument.
        if (sCache == null) {
            sCache = newCache(cachePath)
        }
        return sCache
    }

    /**
     * 视频预下载
     *
     * @param videoUrl String 视频url
     * @param context  Context context
     */
    fun preLoadVideo(videoUrl: String?, context: Context?) {
        if (TextUtils.isEmpty(videoUrl) || sCache == null || context == null) {
            return
        }
        if (dataSourceFactory == null) {
            dataSourceFactory = DefaultDataSourceFactory(context,
                    MediaUtil.getUserAgent(context, context.getApplicationInfo().name))
        }
        CACHE_VIDEO_EXECUTOR.execute(Runnable {
            try {
                sCache?.let {
                    val dataSpec = DataSpec(Uri.parse(videoUrl), 0, PRE_CACHE_SIZE.toLong(), null)
                    val cacheDataSource: CacheDataSource = CacheDataSource(it, DefaultHttpDataSource.Factory().createDataSource())
                    val cacheWriter: VideoCacheWriter = VideoCacheWriter(cacheDataSource, dataSpec, null, null)
                    cacheWriter.cache()
                }
            } catch (e: Exception) {
                VideoKitLog.LOG.e(TAG, "cache error: Exception")
            }
        })
    }
}
