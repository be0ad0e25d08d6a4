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
        // Loads through the album's image loader (a default configuration when none was set).
        Album.getConfiguration().getImageLoader().loadPath(imageView, item)
    }
}
