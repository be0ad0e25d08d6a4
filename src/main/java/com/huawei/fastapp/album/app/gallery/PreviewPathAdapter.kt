package com.huawei.fastapp.album.app.gallery

import android.content.Context
import android.widget.ImageView
import com.huawei.fastapp.album.Album

/**
 * PreviewAdapter for path.
 */
class PreviewPathAdapter : PreviewAdapter<String?> {
    constructor(context: Context, previewList: List<String?>?) : super(context, previewList)

    override fun loadItem(imageView: ImageView?, item: String?, position: Int) {
        // The album config must be set before pages are created, or `!!` throws.
        Album.getAlbumConfig()!!.getAlbumLoader().loadPath(imageView, item)
    }
}
