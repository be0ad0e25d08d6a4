/*
 * Holds process-wide playback settings: a replaceable IVideoSetting and a setting status persisted
 * through StoreFlag, whose default comes from whichever IVideoSetting is current when it is read.
 */
package com.huawei.appgallery.videokit.impl.util

import android.content.Context
import com.huawei.appgallery.videokit.api.IVideoSetting
import com.huawei.appgallery.videokit.impl.VideoSetting
import com.huawei.appgallery.videokit.impl.util.store.StoreFlag

object PlayUtil {

    var hasShowToast: Boolean = false

    private var setting: IVideoSetting = VideoSetting()

    fun getVideoSetting(): IVideoSetting {
        return setting
    }

    fun setVideoSetting(videoSetting: IVideoSetting) {
        setting = videoSetting
    }

    fun getVideoSettingStatus(context: Context?): Int {
        // Gives setting.settingValue when nothing is stored under the key, and 1 when getOrCreate
        // returns no store.
        return StoreFlag.getOrCreate(context)?.getInt(
            "video_setting_status",
            setting.settingValue
        ) ?: 1
    }

    fun setVideoSettingStatus(context: Context?, status: Int) {
        StoreFlag.getOrCreate(context)?.putInt("video_setting_status", status)
    }

}
