package com.huawei.fastapp.album.app.gallery

import android.content.Context
import android.widget.ImageView
import com.huawei.fastapp.album.Album
import com.huawei.fastapp.album.AlbumFile

/**
 * ProviewAdapter for albumFile.
 */
class PreviewAlbumAdapter(context: Context, previewList: ArrayList<AlbumFile?>?) :
    PreviewAdapter<AlbumFile?>(context, previewList) {
    /**
     * Loads through the album's image loader (a default configuration when none was set).
     */
    override fun loadItem(imageView: ImageView?, item: AlbumFile?, position: Int) {
        Album.getConfiguration().getImageLoader().loadAlbumFile(imageView, item)
    }
}
