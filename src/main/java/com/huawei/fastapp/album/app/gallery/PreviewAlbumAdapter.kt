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
     * The album config must be set before pages are created, or `!!` throws.
     */
    override fun loadItem(imageView: ImageView?, item: AlbumFile?, position: Int) {
        Album.getAlbumConfig()!!.getAlbumLoader().loadFile(imageView, item)
    }
}
