/*
 * Supplies the video playback pieces: createController turns a business type code into one of the
 * Wise video controllers, and createConfig builds an ExoMediaPlayer for a given vodId.
 */
package com.huawei.appgallery.videokit.impl.player.exo

import android.content.Context
import com.huawei.appgallery.videokit.impl.WiseVideoCardController
import com.huawei.appgallery.videokit.impl.WiseVideoSplashController
import com.huawei.appgallery.videokit.impl.WiseVideoSteamController
import com.huawei.appgallery.videokit.impl.WiseVideoTVCardController
import com.huawei.appgallery.videokit.impl.controller.BaseVideoController
import com.tortetia.litegames.VideoControllerFactory

class ExoMediaPlayerFactory : VideoControllerFactory<ExoMediaPlayer?, BaseVideoController?>()  {
    override fun createController(ctx: Context?, businessType: Int?): BaseVideoController? {
        // A null context gives null whatever the businessType, so the type mapping is reached only
        // with a non-null ctx.
        ctx?.let {
            when (businessType) {
                0 -> {
                    return WiseVideoCardController(ctx)
                }

                3 -> {
                    return WiseVideoTVCardController(ctx)
                }

                4 -> {
                    return WiseVideoSteamController(ctx)
                }
                5 -> {
                    return WiseVideoSplashController(ctx)
                }

                else -> {
                    // Codes 1 and 2, a null type and any unlisted code all fall back to the card
                    // controller, exactly as 0 does.
                    return WiseVideoCardController(ctx)
                }
            }
        }
        return null
    }

    override fun createConfig(
        ctx: Context?,
        vodId: String?
    ): ExoMediaPlayer {
        // Both arguments pass through unchecked, nulls included.
        return ExoMediaPlayer(ctx, vodId)
    }


    companion object {
        /**
         * Each call builds a new factory; no instance is kept or shared.
         */
        fun create(): ExoMediaPlayerFactory {
            return ExoMediaPlayerFactory()
        }
    }
}
