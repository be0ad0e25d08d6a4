package com.huawei.fastapp.album;

import android.widget.ImageView;

/**
 * Simple image loader.
 *
 */
public interface ImageLoader {
    /**
     * 空实现.
     */
    ImageLoader EMPTY = new ImageLoader() {
        // This is the fallback when no loader is configured. Both methods do nothing, so image
        // views keep their current content.
        @Override
        public void loadAlbumFile(ImageView image, AlbumFile albumFile) {

        }

        @Override
        public void loadPath(ImageView image, String path) {

        }
    };

    /**
     * Load AlbumFile to image.
     *
     * @param image view.
     * @param albumFile album file.
     */
    void loadAlbumFile(ImageView image, AlbumFile albumFile);

    /**
     * Load thumb path to image.
     *
     * @param view view.
     * @param thumbPath thumb path.
     */
    void loadPath(ImageView view, String thumbPath);
}
