/*
 * Turns a URL into a ConcatenatingMediaSource that holds a single child source. A URL ending in
 * .m3u8 gets an HLS source, and any other URL gets a progressive one, which uses the MP4 extractor
 * when the path ends in .mp4. The data source factory is either set from outside, such as a cache
 * factory, or built lazily around an HTTP factory. That HTTP factory carries the user agent
 * present on first use, plus a default agent derived from the application context in init.
 */
package com.huawei.appgallery.videokit.impl.player.exo

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import com.huawei.appgallery.videokit.impl.util.VideoKitUtil
import com.tortetia.litegames.AppContextHolder2
import java.util.Locale

/**
 * MediaSource对象助手类
 * 创建视频数据源: hls流 和 普通流
 */
class ExoMediaSourceHelper(context: Context?) {

    private var appContext: Context? = context
    private var defaultUserAgent: String? = null
    private  var dataSourceFactory: DataSource.Factory? = null
    private  var httpDataSourceFactory: HttpDataSource.Factory? = null
    private  var userAgent: String? = null

    /**
     * 获取 HttpDataSource.Factory
     */
    private fun getHttpDataSourceFactory(): HttpDataSource.Factory {
        // Built on the first call and then reused, so only the userAgent set before that call
        // reaches it.
        return httpDataSourceFactory?: ExoHttpDataSourceFactory(
            userAgent,
            defaultUserAgent,
            null,
            8000,
            8000,
            true
        ).also {
            httpDataSourceFactory = it
        }
    }

    /**
     * 获取数据源类型
     *
     * @param url url
     * @return type, 2 为 hls 流, 4 为其他
     */
    private fun getStreamType(url: String?): Int {
        // The whole string is lowercased and checked, query included. "a.M3U8" gives 2, while
        // "a.m3u8?t=1" gives 4.
        var lowerCaseUrl = url?.lowercase(Locale.US)
        return if (lowerCaseUrl != null && lowerCaseUrl.endsWith(".m3u8")) {
            2
        } else 4
    }

    /**
     * 展示的是否为mp4格式文件
     * @param url 视频url
     * @return 判断结果
     */
    private fun isMp4Url(url: String?): Boolean {
        // Only the part before the first "?" is checked, and the check is case-sensitive.
        // "v.mp4?x=1" is true, and "V.MP4" is false.
        return !TextUtils.isEmpty(url) && url?.split("?")?.get(0)?.endsWith(".mp4")?:false
    }

    /**
     * 创建数据源
     *
     * @return factory
     */
    fun createDataSourceFactory(): DataSource.Factory {
        return DefaultDataSourceFactory(AppContextHolder2.getContext(), getHttpDataSourceFactory())
    }

    /**
     * 根据Url创建对应的 MediaSource
     *
     * @param url
     * @return
     */
    fun createMediaSource(url: String?): ConcatenatingMediaSource {
        val uri = Uri.parse(url)
        val mediaItem = MediaItem.fromUri(uri)
        val type = getStreamType(url)
        // The factory is created only once. A factory given through setDataSourceFactory before
        // this point takes its place.
        if (dataSourceFactory == null) {
            dataSourceFactory = createDataSourceFactory()
        }
        val mediaSourceFactory: ProgressiveMediaSource.Factory
        val mediaSource = ConcatenatingMediaSource(*arrayOf<MediaSource>())
        val itemMedia: BaseMediaSource

        when (type) {
            2 -> {
                // If checkClassIsExit returns false for the HLS class name, an .m3u8 URL goes to a
                // progressive source instead.
                itemMedia = if (VideoKitUtil.checkClassIsExit("com.google.android.exoplayer2.source.hls.HlsMediaSource")) {
                    HlsMediaSource.Factory(dataSourceFactory!!).createMediaSource(mediaItem)
                } else {
                    ProgressiveMediaSource.Factory(dataSourceFactory!!).createMediaSource(mediaItem)
                }
            }
            else -> {
                mediaSourceFactory = if (isMp4Url(url)) {
                    ProgressiveMediaSource.Factory(dataSourceFactory!!, Mp4Extractor.FACTORY)
                } else {
                    ProgressiveMediaSource.Factory(dataSourceFactory!!)
                }
                itemMedia = mediaSourceFactory.createMediaSource(mediaItem)
            }
        }
        // The source always holds exactly one child, the one built from this URL.
        mediaSource.addMediaSource(itemMedia)
        return mediaSource
    }

    /**
     * 设置DataSource.Factory, 用于添加自定义功能,例如缓存等
     *
     * @param dataSourceFactory dataSourceFactory
     */
    fun setDataSourceFactory(dataSourceFactory: DataSource.Factory) {
        this.dataSourceFactory = dataSourceFactory
    }

    /**
     * 设置http请求的user agent
     *
     * @param userAgent userAgent
     */
    fun setUserAgent(userAgent: String?) {
        this.userAgent = userAgent
    }

    companion object {}

    init {
        // applicationInfo.name can be null, and in that case an empty name is passed. With no
        // context, defaultUserAgent stays null.
        appContext = appContext?.applicationContext
        val applicationInfo = appContext?.applicationInfo
        var name: String? = ""
        if (applicationInfo != null) {
            name = applicationInfo.name
        }
        appContext?.let {
            defaultUserAgent = Util.getUserAgent(it, name ?: "")
        }
    }
}
