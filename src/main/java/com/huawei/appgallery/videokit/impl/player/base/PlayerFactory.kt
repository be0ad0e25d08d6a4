/*
 * Abstract factory pairing a player type P with a controller type T; createController may return
 * null, but createPlayer must return a player.
 */
package com.huawei.appgallery.videokit.impl.player.base

import android.content.Context
import com.huawei.appgallery.videokit.impl.controller.BaseVideoController
import com.tortetia.litegames.BasePlayer

abstract class PlayerFactory <P:BasePlayer,T: BaseVideoController> {

    abstract fun createPlayer(context: Context?,cacheFile:String?,viewType:Int): P

    abstract fun createController(context: Context?, type: Int?):T?

}
