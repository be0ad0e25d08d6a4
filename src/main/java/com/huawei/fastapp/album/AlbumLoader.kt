/*
 * Callbacks that load network URLs and local album files into an ImageView; NO_OP ignores both and
 * is AlbumConfig's default loader.
 */
package com.huawei.fastapp.album

import android.widget.ImageView

interface AlbumLoader {
    /**
     * 网络图片加载
     */
    fun loadImageUrl(imageView: ImageView?, url: String?)

    /**
     * 本地图片加载
     */
    fun loadAlbumFile(imageView: ImageView?, albumFile: AlbumFile?)

    companion object {
        val NO_OP: AlbumLoader = object : AlbumLoader {
            override fun loadImageUrl(imageView: ImageView?, url: String?) {}
            override fun loadAlbumFile(imageView: ImageView?, albumFile: AlbumFile?) {}
        }
    }
}
