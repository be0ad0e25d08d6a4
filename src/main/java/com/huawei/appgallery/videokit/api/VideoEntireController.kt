/*
 * Routes playback commands to video views by video key. Each WiseVideoView registers its
 * ConcreteObserver here when it is constructed. Every command walks the list and acts on each
 * observer whose getVideoKey() equals the key given. Most commands pass a numeric type to
 * useObserverToControl, which maps it to one observer method; autoPlay, loop, next source,
 * full-screen icon and top-bar margin call the observer directly. preLoadVideo touches no observer
 * and goes to the cache manager instead. The single instance and its list are shared by all views.
 */
package com.huawei.appgallery.videokit.api

import android.content.Context
import com.huawei.appgallery.videokit.VideoKitLog
import com.huawei.appgallery.videokit.impl.player.exo.ExoVideoCacheManager
import java.lang.ref.WeakReference

class VideoEntireController private constructor() {

    /**
     * Weak references keep this list from holding views alive. An entry whose observer was
     * collected stays in the list but never matches: its get() is null, and null never equals a
     * key.
     */
    private val observerList: ArrayList<WeakReference<WiseVideoView.ConcreteObserver>> = ArrayList()

    companion object {
        private const val TAG: String = "VideoEntireController"

        // Built on first access. With the private constructor this is the only instance, and
        // lazy's default mode makes creation happen once even across threads.
        val instance: VideoEntireController by lazy {
            VideoEntireController()
        }
    }

    /**
     * 参数为要添加的观察者
     */
    fun addObserver(concreteObserver: WiseVideoView.ConcreteObserver?) {
        // Null is ignored, but duplicates are not checked, so the same observer added twice
        // receives each command twice.
        if (concreteObserver == null) {
            return
        }
        //使用的弱引用
        observerList.add(WeakReference(concreteObserver))
    }

    /**
     * Every entry with a matching key loads the new info and plays it at once.
     */
    private fun autoPlay(videoKey: String, baseInfo: VideoBaseInfo) {
        for (observer in observerList) {
            if (observer.get()?.getVideoKey() == videoKey) {
                observer.get()?.autoPlay(baseInfo)
            }
        }
    }

    fun enterFullScreen(videoKey: String) {
        // Each of these one-line commands passes a type code that useObserverToControl maps to the
        // observer method of the same name (12 to enterFullScreen here). A code here and its
        // branch there must be changed together.
        useObserverToControl(videoKey, 12)
    }

    fun enterPipScreen(videoKey: String) {
        useObserverToControl(videoKey, 13)
    }

    fun exitFullScreen(videoKey: String) {
        useObserverToControl(videoKey, 10)
    }

    fun exitPipScreen(videoKey: String) {
        useObserverToControl(videoKey, 14)
    }

    fun mutePlay(videoKey: String) {
        useObserverToControl(videoKey, 6)
    }

    fun pause(videoKey: String) {
        useObserverToControl(videoKey, 2)
    }

    fun playNext(videoKey: String, baseInfo: VideoBaseInfo) {
        autoPlay(videoKey, baseInfo)
    }

    /**
     * 预下载小视频
     */
    fun preLoadVideo(videoUrl: String?, context: Context?) {
        // Touches no observer, so it needs no key and works before any view exists.
        ExoVideoCacheManager.INSTANCE.preCache(videoUrl, context)
    }

    fun prepare(videoKey: String) {
        useObserverToControl(videoKey, 20)
    }

    fun removeObserver(videoKey: String) {
        // At most one entry is removed, the last one whose key matches; an empty list returns at
        // once.
        if (observerList.size == 0) {
            return
        }
        var tempPositon = -1
        for (observer in observerList) {
            if (observer.get()?.getVideoKey() == videoKey) {
                // indexOf finds this very entry because WeakReference keeps identity equality. The
                // removal waits until after the loop, since removing inside the for-each would
                // throw ConcurrentModificationException.
                tempPositon = observerList.indexOf(observer)
            }
        }
        // tempPositon stays -1 when nothing matched, and the list is then left unchanged.
        if (tempPositon >= 0 && tempPositon < observerList.size) {
            observerList.removeAt(tempPositon)
        }
    }

    fun restartWithOutNet(videoKey: String) {
        useObserverToControl(videoKey, 15)
    }

    fun setFullIconVisibility(videoKey: String, visibility: Int) {
        for (observer in observerList) {
            if (observer.get()?.getVideoKey() == videoKey) {
                observer.get()?.setFullIconVisibility(visibility)
            }
        }
    }

    /**
     * 循环播放当前视频
     * @param isLoop true为开启循环播放，false为不开启
     */
    fun setMediaPlayerLoop(videoKey: String, isLoop: Boolean) {
        // The flag reaches setLoop on each matching observer, which also keeps it for players
        // built later.
        setLoop(videoKey, isLoop)
    }

    /**
     * 预设下个播放视频
     * @param videoKey 上个播放视频的videoKey
     * @param url 下个播放视频地址
     */
    fun setNextMediaSource(videoKey: String, url: String) {
        setNextSource(videoKey, url)
    }

    /**
     * 设置全面屏视频播放窗口TopBar的marginTop
     * @param videoKey 其对应的videoKey
     * @param marginTop marginTop值
     */
    fun setTopBarMarginTop(videoKey: String, marginTop: Int) {
        for (observer in observerList) {
            if (observer.get()?.getVideoKey() == videoKey) {
                observer.get()?.setTopBarMargin(marginTop)
            }
        }
    }

    fun showOnlyStartImage(videoKey: String) {
        useObserverToControl(videoKey, 16)
    }

    fun start(videoKey: String) {
        useObserverToControl(videoKey, 1)
    }

    fun startWithOutNet(videoKey: String) {
        useObserverToControl(videoKey, 17)
    }

    fun stop(videoKey: String) {
        useObserverToControl(videoKey, 3)
    }

    fun unMutePlay(videoKey: String) {
        useObserverToControl(videoKey, 5)
    }

    private fun setLoop(videoKey: String, isLoop: Boolean) {
        for (observer in observerList) {
            if (observer.get()?.getVideoKey() == videoKey) {
                observer.get()?.setLoop(isLoop)
            }
        }
    }

    private fun setNextSource(videoKey: String, url: String) {
        for (observer in observerList) {
            if (observer.get()?.getVideoKey() == videoKey) {
                observer.get()?.setNextSource(url)
            }
        }
    }

    /**
     * 利用观察者模式，通过入参type值，将相关操作传递给WiseVideoView
     * @param videoKey  视频键值
     * @param type  对应不同操作的Type值
     */
    private fun useObserverToControl(videoKey: String, type: Int) {
        // The log is written for every command, even when no observer matches.
        VideoKitLog.LOG.i(TAG, "videoKey = $videoKey type=$type")
        for (observer in observerList) {
            if (observer.get()?.getVideoKey() == videoKey) {
                // A type without a branch does nothing. get() is called again for the call itself,
                // so an observer collected between the check and the call is skipped by the safe
                // call.
                when (type) {
                    1 -> observer.get()?.start()
                    2 -> observer.get()?.pause()
                    3 -> observer.get()?.release()
                    20 -> observer.get()?.prepare()
                    10 -> observer.get()?.exitFullScreen()
                    12 -> observer.get()?.enterFullScreen()
                    13 -> observer.get()?.enterPipScreen()
                    14 -> observer.get()?.exitPipScreen()
                    6 -> observer.get()?.mutePlay()
                    5 -> observer.get()?.unMutePlay()
                    15 -> observer.get()?.restartWithOutNet()
                    17 -> observer.get()?.startWithOutNet()
                    16 -> observer.get()?.showOnlyStart()
                }
            }
        }
    }
}
