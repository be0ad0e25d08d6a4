/*
 * Supplies an extractors factory whose createExtractors returns a single new FlvExtractor on each
 * call, so it offers only the FLV extractor.
 */
package com.huawei.appgallery.videokit.impl.player.exo

import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.flv.FlvExtractor

/**
 * 注册FLV拓展解析模块
 */
class FlvExtractorsFactory : ExtractorsFactory {
    override fun createExtractors(): Array<Extractor> {
        return arrayOf(FlvExtractor())
    }
}
