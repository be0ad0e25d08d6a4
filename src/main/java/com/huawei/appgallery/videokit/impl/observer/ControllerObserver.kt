/*
 * Lists the playback and screen-mode commands an observer must handle, from prepare, start and
 * pause through full screen, picture-in-picture and release.
 */
package com.huawei.appgallery.videokit.impl.observer

import com.huawei.appgallery.videokit.api.VideoBaseInfo

interface ControllerObserver {
   fun prepare()
   fun start()
   fun startWithOutNet()
   fun restartWithOutNet()
   fun pause()
   fun mutePlay()
   fun unMutePlay()
   fun enterFullScreen()
   fun exitFullScreen()
   fun enterPipScreen()
   fun exitPipScreen()
   fun release()
   fun setNextSource(url : String?)
   fun showOnlyStart()
   fun autoPlay(baseInfo: VideoBaseInfo)
}
