/*
 * Shows a parcelled list of album files in the base gallery: readItems stores it, getCount sizes
 * the pager and loadItem draws each page with the configured image loader.
 */
package com.huawei.fastapp.album.app.album;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.fastapp.album.Album;
import com.huawei.fastapp.album.AlbumFile;
import com.huawei.fastapp.album.app.gallery.GalleryActivity;

import java.util.ArrayList;

/**
 * Gallery of album files (KEY_INPUT_CHECKED_LIST holds AlbumFile parcelables).
 */
public class AlbumGalleryActivity extends GalleryActivity {
    private ArrayList<AlbumFile> albumFiles;

    @Override
    protected void readItems(@NonNull Bundle bundle) {
        // Null when the key is absent; getCount then reports no pages.
        albumFiles = bundle.getParcelableArrayList(KEY_INPUT_CHECKED_LIST);
    }

    @Override
    protected int getCount() {
        return albumFiles == null ? 0 : albumFiles.size();
    }

    @Override
    protected void loadItem(ImageView image, int position) {
        // Relies on position being below getCount.
        Album.getConfiguration().getImageLoader().loadAlbumFile(image, albumFiles.get(position));
    }
}
