/*
 * Installs the album library's global configuration: initAlbum builds an AlbumConfig from the
 * given context, using the device's default locale and one shared static loader. That loader turns
 * an album file into its path, then hands non-empty paths to Glide for the target view, logging
 * and skipping null files or empty paths.
 */
package com.huawei.quickapp.init;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.huawei.fastapp.album.Album;
import com.huawei.fastapp.album.AlbumConfig;
import com.huawei.fastapp.album.AlbumFile;
import com.huawei.fastapp.album.ImageLoader;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Locale;

class AlbumInitializer {
    private static ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadAlbumFile(ImageView mAlbumThumbnail, AlbumFile mAlbumItem) {
            if (null == mAlbumItem) {
                FastLogUtils.e("AlbumUtil", "null == albumFile");
                return;
            }
            this.loadPath(mAlbumThumbnail, mAlbumItem.getPath());
        }

        @Override
        public void loadPath(ImageView view, String url) {
            // TextUtils.isEmpty is true for both null and "", so neither reaches Glide.
            if(TextUtils.isEmpty(url)) {
                FastLogUtils.e("AlbumUtil", "url is empty");
            } else {
                Glide.with(view.getContext())
                        .load(url)
                        .into(view);
            }
        }
    };

    public static void initAlbum(@NonNull Context context) {
        Album.setConfiguration(AlbumConfig
                .builder(context)
                .setImageLoader(imageLoader)
                .setLocale(Locale.getDefault())
                .build());
    }
}
