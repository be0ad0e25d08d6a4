/*
 * Builds video controllers and players. createController returns null for a null context and
 * otherwise picks a controller by type; createConfig uses WiseMediaPlayer when its player class is
 * loadable, else ExoMediaPlayer with the context and driver name.
 */
package com.tortetia.litegames

import android.content.Context
import com.huawei.appgallery.videokit.impl.WiseVideoCardController
import com.huawei.appgallery.videokit.impl.WiseVideoSplashController
import com.huawei.appgallery.videokit.impl.WiseVideoSteamController
import com.huawei.appgallery.videokit.impl.WiseVideoTVCardController
import com.huawei.appgallery.videokit.impl.controller.BaseVideoController
import com.huawei.appgallery.videokit.impl.player.exo.ExoMediaPlayer
import com.huawei.appgallery.videokit.impl.player.wise.WiseMediaPlayer
import com.huawei.appgallery.videokit.impl.util.PlayPositionStore

class VideoControllerFactory2 : VideoControllerFactory<BasePlayer, BaseVideoController>() {
    public override fun createController(context: Context?, type: Int?): BaseVideoController? {
        if(context == null) {
            return null
        }
        // Each level tests null first, so null and unmatched values fall through to
        // WiseVideoCardController; type 3 gives the TV card controller, 4 the stream controller
        // and 5 the splash controller.
        return if (type == null || type != 0) {
            if (type == null || type != 3) {
                if (type == null || type != 4) {
                    if (type == null || type != 5) {
                        WiseVideoCardController(context)
                    } else {
                        WiseVideoSplashController(context)
                    }
                } else {
                    WiseVideoSteamController(context)
                }
            } else {
                WiseVideoTVCardController(context)
            }
        } else {
            // Type 0 gets the same controller as unmatched types.
            WiseVideoCardController(context)

        }
    }

    public override fun createConfig(context: Context?, driverName: String?): BasePlayer {
        return if (PlayPositionStore.isClassAvailable("com.huawei.wisevideo.WisePlayer")) {
            WiseMediaPlayer()
        } else {
            ExoMediaPlayer(context, driverName)
        }
    }


    companion object Companion {

        /**
         * Returns a new factory on every call.
         */
        fun create(): VideoControllerFactory2 {
            return VideoControllerFactory2()
        }
    }
}
