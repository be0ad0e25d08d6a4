/*
 * Sets up the album library with a Glide-backed image loader. init builds an AlbumConfig from the
 * context, the shared loader and the default locale, and passes it to Album.initialize. The loader
 * turns an album file into its path and loads that URL into the ImageView, logging and skipping a
 * null file.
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
import com.huawei.fastapp.album.AlbumLoader;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Locale;

class AlbumUtil {
    private static AlbumLoader albumCallback = new AlbumLoader() {
        @Override
        public void loadAlbumFile(ImageView iv, AlbumFile albumFile) {
            if (null == albumFile) {
                FastLogUtils.e("AlbumUtil", "null == albumFile");
                return;
            }
            loadUrl(iv, albumFile.getPath());
        }

        @Override
        public void loadUrl(ImageView iv, String url) {
            // TextUtils.isEmpty treats both null and "" as empty, so neither value reaches Glide.
            if (TextUtils.isEmpty(url)) {
                FastLogUtils.e("AlbumUtil", "url is empty");
                return;
            }
            Glide.with(iv.getContext()).load(url).into(iv);
        }
    };

    public static void init(@NonNull Context context) {
        Album.initialize(AlbumConfig.newBuilder(context)
                .setAlbumLoader(albumCallback)
                .setLocale(Locale.getDefault())
                .build());
    }
}
