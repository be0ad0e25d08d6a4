/*
 * Carries one playback state, progress or error report for the video named by videoKey. Each
 * constructor sets videoKey, infoType and stateOrProgress, plus at most one extra group: errorCode
 * with errorType, httpCostTime, or httpError. Fields that a constructor does not set keep their
 * defaults, which are empty strings and zero.
 */
package com.huawei.appgallery.videokit.impl.eventbus

/**
 * 保存视频播放状态信息
 *
 */
class StateInfoMessage {
    var errorCode="";
    var httpError="";
    var videoKey: String
    var infoType:Int
    var stateOrProgress: Int
    var httpCostTime : Long = 0;
    var errorType = 0
    constructor(videoKey:String, infoType:Int, stateOrProgress: Int){
        this.videoKey= videoKey
        this.infoType = infoType
        this.stateOrProgress = stateOrProgress
    }
    constructor(videoKey:String, infoType:Int, state:Int,errorCode:String,errorType:Int){
        this.videoKey= videoKey
        this.infoType = infoType
        this.stateOrProgress = state
        this.errorCode = errorCode
        this.errorType = errorType
    }
    constructor(videoKey:String, infoType:Int, stateOrProgress: Int,httpCostTime:Long){
        this.videoKey= videoKey
        this.infoType = infoType
        this.stateOrProgress = stateOrProgress
        this.httpCostTime = httpCostTime
    }
    constructor(videoKey:String, infoType:Int, stateOrProgress: Int,httpError:String){
        this.videoKey= videoKey
        this.infoType = infoType
        this.stateOrProgress = stateOrProgress
        this.httpError= httpError
    }
}
