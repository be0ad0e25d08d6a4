/*
 * Image-loading contract: fill an ImageView either from an AlbumFile or from a URL string.
 */
package com.huawei.fastapp.album;

import android.widget.ImageView;

public interface AlbumLoader {
    void load(ImageView imageView, AlbumFile albumFile);
    void load(ImageView imageView, String url);

    /**
     * Fallback loader whose two methods do nothing, so the ImageView is left unchanged.
     */
    AlbumLoader DEFAULT = new AlbumLoader() {
        @Override
        public void load(ImageView imageView, AlbumFile albumFile) {
        }
        @Override
        public void load(ImageView imageView, String url) {
        }
    };

}
