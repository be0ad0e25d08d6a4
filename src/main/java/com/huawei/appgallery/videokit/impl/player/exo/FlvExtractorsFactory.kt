package com.huawei.appgallery.videokit.impl.player.exo

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.flv.FlvExtractor

import com.tortetia.litegames.ExtractorProvider

/**
 * 注册FLV拓展解析模块
 */
@OptIn(markerClass = [UnstableApi::class])
class FlvExtractorsFactory : ExtractorProvider {
    /**
     * Returns only an FLV extractor, so this provider recognises FLV containers alone.
     */
    override fun createExtractors(): Array<Extractor> {
        return arrayOf(FlvExtractor())
    }
}
