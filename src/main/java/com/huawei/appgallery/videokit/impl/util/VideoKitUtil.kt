/*
 * Keeps per-video playback state for the kit: volume status, either per media id or as one global
 * value, and playback progress. Progress lives in memory, in VideoProgressDAO when
 * VideoEntireManager reports a user id, or in StoreFlag keyed by media id when it does not. The
 * object also collects device queries used by the player: fold display mode, battery level,
 * initial lock rotation and the system auto-rotate setting. The maps are plain HashMaps in a
 * singleton, so their contents last as long as the process.
 */
package com.huawei.appgallery.videokit.impl.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.provider.Settings
import android.text.TextUtils
import android.view.Surface
import com.huawei.appgallery.videokit.VideoKitLog
import com.huawei.appgallery.videokit.api.VideoEntireManager
import com.huawei.appgallery.videokit.impl.util.store.StoreFlag
import com.huawei.appgallery.videokit.impl.util.store.db.VideoProgressDAO
import com.huawei.secure.android.common.intent.SafeIntent
import com.huawei.appgallery.aguikit.device.HwFoldScreenDeviceUtils

internal object VideoKitUtil {

    private const val FOLD_SCREEN_DISPLAY_MODE_GLOBAL_FULL = 7

    /**
     * Per-media volume status, used only when global volume control is off.
     */
    private val videoVolumeStatusMap = HashMap<String?, Int>()

    /**
     * In-memory progress per media id, used when isSaveLocal is false; values are stored as Int.
     */
    private val videoPositionMap = HashMap<String?, Int>()

    /**
     * 全局音量控制时使用，-1 表示未设置
     * 当设置某个视频设置静音后，全部视频都静音
     * 当设置某个视频打开声音后，全部视频都打开声音
     */
    private var videoVolumeGlobalStatus: Int = -1

    private fun clearSavedProgressByMediaId(context: Context?, mediaId: String?) {
        if (TextUtils.isEmpty(mediaId)) {
            return
        }
        // Only clears the StoreFlag entry; DAO rows are cleared separately, in saveProgress.
        StoreFlag.getOrCreate(context)?.remove(mediaId ?: return)
    }

    fun clearVideoVolumeGlobalStatus() {
        videoVolumeGlobalStatus = -1
    }

    /**
     * 设置当前播放视频音量状态
     */
    fun setPlayVolumeStatus(mediaId: String?, volumeStatus: Int) {
        // With global control on, the media id is ignored and one value covers every video;
        // otherwise a null id is dropped without being stored.
        if (VideoEntireManager.isGlobalVolumeControl()) {
            videoVolumeGlobalStatus = volumeStatus
        } else {
            if (mediaId == null) {
                return
            }
            videoVolumeStatusMap.put(mediaId, volumeStatus)
        }
    }

    /**
     * 返回当前播放视频的音量状态
     */
    fun getPlayVolumeStatus(mediaId: String?): Int? {
        return if (VideoEntireManager.isGlobalVolumeControl()){
            videoVolumeGlobalStatus
        }else {
            // Gives -1 for an id never set, which matches the unset value of the global status.
            if (videoVolumeStatusMap.containsKey(mediaId)) videoVolumeStatusMap[mediaId] else -1
        }
    }

    fun saveProgress(context: Context?, mediaId: String?, progress: Long, isSaveLocal: Boolean) {
        if (null == context || null == mediaId || TextUtils.isEmpty(mediaId)) {
            return
        }
        // With local saving, a progress of 0 deletes the saved position instead of storing 0, from
        // the DAO when there is a user id and from StoreFlag when there is not.
        if (isSaveLocal) {
            val userId = VideoEntireManager.getUserId()
            if (progress == 0L) {
                if (userId != null) {
                    VideoProgressDAO.getInstance(context.applicationContext).clearProgressByMediaId(userId, mediaId)
                } else {
                    clearSavedProgressByMediaId(context, mediaId)
                }
                return
            }
            if (userId != null) {
                VideoProgressDAO.getInstance(context.applicationContext).insertProgress(userId, mediaId, progress)
            } else {
                StoreFlag.getOrCreate(context)?.putInt(mediaId, progress.toInt())
            }
        } else {
            // In-memory progress is not cleared on 0; it simply stores 0.
            videoPositionMap[mediaId] = progress.toInt()
        }
    }

    fun getSavedProgress(context: Context?, mediaId: String?, isSaveLocal: Boolean): Long? {
        if (null == mediaId || TextUtils.isEmpty(mediaId)) {
            return 0L
        }
        // Reads from the same store that saveProgress would pick: the DAO when a user id exists,
        // otherwise the StoreFlag int, which defaults to 0.
        if (isSaveLocal) {
            val userId = VideoEntireManager.getUserId()
            return if (userId != null) {
                VideoProgressDAO.getInstance(context?.applicationContext).queryProgress(userId, mediaId)
            } else StoreFlag.getOrCreate(context)?.getInt(mediaId, 0)?.toLong()
        } else if (!videoPositionMap.containsKey(mediaId)) {
            return 0L
        }
        return videoPositionMap[mediaId]?.toLong()
    }

    /**
     * Reports whether Class.forName finds the named class; only ClassNotFoundException is caught,
     * so any other failure propagates.
     */
    fun checkClassIsExit(string: String): Boolean {
        return try {
            Class.forName(string)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    @Suppress("DEPRECATION")
    fun isGlobalFull(): Boolean {
        return FOLD_SCREEN_DISPLAY_MODE_GLOBAL_FULL == HwFoldScreenDeviceUtils.getInstance().getFoldDisplayMode()
    }

    fun getBatteryLevel(context: Context?): Int {
        // Registering a null receiver returns the current sticky battery intent without any later
        // callbacks. The level is scaled to percent with integer division, so level 45 with scale
        // 50 gives 90; with no intent the result is 0.
        val batteryBroadcast: Intent? = context?.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        return if (batteryBroadcast != null) {
            val level = SafeIntent(batteryBroadcast).getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val scale = SafeIntent(batteryBroadcast).getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            level * 100 / scale
        } else {
            0
        }
    }

    fun getLockInitDegree(activity: Activity): Int {
        val rotation = activity.windowManager.defaultDisplay.rotation
        // Maps the display rotation to a lock angle: ROTATION_90 gives 270, ROTATION_270 gives 90,
        // ROTATION_180 gives 180 only in the global-full fold mode and 0 otherwise, and ROTATION_0
        // gives 0.
        return when (rotation) {
            Surface.ROTATION_90 -> 270
            Surface.ROTATION_270 -> 90
            Surface.ROTATION_180 -> {
                if (isGlobalFull()) {
                    180
                } else {
                    0
                }
            }
            else -> 0
        }
    }

    fun isRotateEnabled(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        try {
            // Any non-zero ACCELEROMETER_ROTATION value counts as enabled; a missing setting is
            // logged and reported as disabled.
            if (Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION) != 0) {
                return true
            }
        } catch (e: Settings.SettingNotFoundException) {
            VideoKitLog.LOG.e("VideoKitUtil", "SettingNotFoundException: $e")
        }
        return false
    }
}
