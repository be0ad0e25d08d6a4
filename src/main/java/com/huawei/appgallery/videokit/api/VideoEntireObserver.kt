/*
 * Keeps per-video-key status values (play, view and mute state, progress, error code, position and
 * duration) in separate maps, with one shared instance for all callers. Setters overwrite the
 * entry for a key. Getters return 0, 0L or an empty string for a key never set, and clear() drops
 * every key at once.
 */
package com.huawei.appgallery.videokit.api

class VideoEntireObserver {

    /**
     * Keys are nullable, so a null videoKey is stored and read back as its own entry like any
     * other.
     */
    private var playMap: MutableMap<String?, Int> = mutableMapOf()
    private var viewMap: MutableMap<String?, Int> = mutableMapOf()
    private var muteMap: MutableMap<String?, Int> = mutableMapOf()
    private var progressMap: MutableMap<String?, Int> = mutableMapOf()
    private var errorCodeMap: MutableMap<String?, String> = mutableMapOf()
    private var currentPositionMap: MutableMap<String?, Long?> = mutableMapOf()
    private var durationMap: MutableMap<String?, Long?> = mutableMapOf()

    companion object {
        // Created on first access. The constructor is public, so other instances with their own
        // maps can still exist.
        val instance: VideoEntireObserver by lazy {
            VideoEntireObserver()
        }
    }

    /**
     * 清空各种状态
     */
    fun clear() {
        playMap.clear()
        viewMap.clear()
        muteMap.clear()
        progressMap.clear()
        errorCodeMap.clear()
        currentPositionMap.clear()
        durationMap.clear()
    }

    /**
     * A key set to null reads as 0L through the elvis fallback; a key never set reads as 0L
     * through the else branch.
     */
    fun getCurrentPosition(videoKey: String?): Long =
        currentPositionMap.run { if (containsKey(videoKey)) get(videoKey) else 0L } ?: 0L

    fun getDuration(videoKey: String?): Long =
        durationMap.run { if (containsKey(videoKey)) get(videoKey) else 0L } ?: 0L

    /**
     * A missing key gives an empty string, not null.
     */
    fun getErrorCode(videoKey: String?): String? =
        if (errorCodeMap.containsKey(videoKey)) errorCodeMap[videoKey] else ""

    fun getMuteState(videoKey: String?): Int =
        muteMap.run { if (containsKey(videoKey)) get(videoKey) else 0 }  ?: 0

    fun getPlayState(videoKey: String?): Int =
        playMap.run { if (containsKey(videoKey)) get(videoKey) else 0 }  ?: 0

    fun getProgress(videoKey: String?): Int =
        progressMap.run { if (containsKey(videoKey)) get(videoKey) else 0 }  ?: 0

    fun getViewState(videoKey: String?): Int =
        viewMap.run { if (containsKey(videoKey)) get(videoKey) else 0 } ?: 0

    /**
     * Null is stored as given, and getCurrentPosition and getDuration later read it as 0.
     */
    fun setCurrentPosition(videoKey: String?, currentPosition: Long?) {
        currentPositionMap[videoKey] = currentPosition
    }

    fun setDuration(videoKey: String?, duration: Long?) {
        durationMap[videoKey] = duration
    }

    fun setErrorCode(videoKey: String?, errorCode: String) {
        errorCodeMap[videoKey] = errorCode
    }

    fun setMuteState(videoKey: String?, muteState: Int) {
        muteMap[videoKey] = muteState
    }

    fun setPlayState(videoKey: String?, playState: Int) {
        playMap[videoKey] = playState
    }

    fun setProgress(videoKey: String?, progress: Int) {
        progressMap[videoKey] = progress
    }

    fun setViewState(videoKey: String?, viewState: Int) {
        viewMap[videoKey] = viewState
    }
}
