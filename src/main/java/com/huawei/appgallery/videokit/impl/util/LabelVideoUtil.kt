/*
 * Builds sequential video labels from one lazily created shared instance; each read of videoKey
 * increments the counter, cycling from wisevideo1 to wisevideo2001.
 */
package com.huawei.appgallery.videokit.impl.util

class LabelVideoUtil(){

    companion object {

        private const val WISE_VIDEO_KEY = "wisevideo"

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LabelVideoUtil()
        }
    }

    private var key = 0

    // 序号超过 2000 后从头开始计数
    val videoKey:String
    get(){
        if(key > 2000){
            key = 0
        }
        return WISE_VIDEO_KEY + (++key)

    }



}
