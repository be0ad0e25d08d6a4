/*
 * Holds the width and height reported for the video named by videoKey.
 */
package com.huawei.appgallery.videokit.impl.eventbus

class VideoSizeMessage (var  videoKey: String, var width: Int,var height:Int)
