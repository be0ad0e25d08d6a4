/*
 * Supplies the ExoPlayer-based player and chooses a video controller by style type.
 * createController maps 3, 4 and 5 to special controllers, and null or any other type to the card
 * controller. createPlayer gets its player from ExoMediaPlayerPool.
 */
package com.huawei.appgallery.videokit.impl.player.exo

import android.content.Context
import com.huawei.appgallery.videokit.impl.WiseVideoCardController
import com.huawei.appgallery.videokit.impl.WiseVideoSplashController
import com.huawei.appgallery.videokit.impl.WiseVideoSteamController
import com.huawei.appgallery.videokit.impl.WiseVideoTVCardController
import com.huawei.appgallery.videokit.impl.controller.BaseVideoController
import com.huawei.appgallery.videokit.impl.player.base.PlayerFactory

class ExoPlayerFactory : PlayerFactory<ExoMediaPlayer, BaseVideoController>() {

    override fun createController(mContext: Context?, styleType: Int?): BaseVideoController? {
        // A null context gives no controller. A null styleType is treated as 0, which leads to the
        // card controller.
        if (mContext == null) return null
        val type = styleType ?: 0
        when (type) {
            4 -> {
                return WiseVideoSteamController(mContext)
            }
            5 -> {
                return WiseVideoSplashController(mContext) }
            3 -> {
                return WiseVideoTVCardController(mContext) }

        }
        return WiseVideoCardController(mContext)
    }

    override fun createPlayer(context: Context?, cacheFile: String?, position: Int): ExoMediaPlayer {
        // The position argument is not used. Only the context and cache path are passed to the
        // pool.
        return ExoMediaPlayerPool.getInstance().get(context, cacheFile)
    }

    companion object {
        /**
         * 创建实例
         *
         * @return ExoPlayerFactory
         */
        fun create(): ExoPlayerFactory {
            return ExoPlayerFactory()
        }
    }
}
