/*
 * Picks the controller for a view type and the player implementation for this device.
 * createController maps type codes to Wise controller classes. createPlayer uses WiseMediaPlayer
 * when the WisePlayer class is found and ExoMediaPlayer otherwise.
 */
package com.huawei.appgallery.videokit.impl.player.wise

import android.content.Context

import com.huawei.appgallery.videokit.impl.WiseVideoCardController
import com.huawei.appgallery.videokit.impl.WiseVideoSplashController
import com.huawei.appgallery.videokit.impl.WiseVideoSteamController
import com.huawei.appgallery.videokit.impl.WiseVideoTVCardController
import com.huawei.appgallery.videokit.impl.controller.BaseVideoController
import com.tortetia.litegames.BasePlayer
import com.huawei.appgallery.videokit.impl.player.base.PlayerFactory
import com.huawei.appgallery.videokit.impl.player.exo.ExoMediaPlayer
import com.huawei.appgallery.videokit.impl.util.VideoKitUtil

class WiseMediaPlayerFactory : PlayerFactory<BasePlayer, BaseVideoController>() {
    /**
     * A null context yields null; types 4 and 6 both give the steam controller, and 0, null or any
     * unlisted type falls back to the card controller.
     */
    override fun createController(context: Context?, type: Int?): BaseVideoController? {
        if (context == null) {
            return null
        }
        return when (type) {
            0 -> WiseVideoCardController(context)
            3 -> WiseVideoTVCardController(context)
            4 -> WiseVideoSteamController(context)
            5 -> WiseVideoSplashController(context)
            6 -> WiseVideoSteamController(context)
            else -> WiseVideoCardController(context)
        }
    }

    companion object {
        const val WISE_PLAYER_CLASS = "com.huawei.wisevideo.WisePlayer"
        /**
         * Returns a new factory on every call, so no instance is shared.
         */
        fun create(): WiseMediaPlayerFactory {
            return WiseMediaPlayerFactory()
        }
    }

    override fun createPlayer(context: Context?, cacheFile: String?, viewType: Int): BasePlayer {
        // Decides by class name through VideoKitUtil.checkClassIsExit; only the Exo branch uses
        // context and cacheFile.
        return if (VideoKitUtil.checkClassIsExit(WISE_PLAYER_CLASS)) WiseMediaPlayer() else ExoMediaPlayer(context, cacheFile)
    }
}
