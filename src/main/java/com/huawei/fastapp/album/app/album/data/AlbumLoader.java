package com.huawei.fastapp.album.app.album.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.fastapp.album.AlbumFilter;
import com.huawei.fastapp.album.AudioFile;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the audio files of the media store, newest first. A filter whose test returns true marks
 * the file as filtered: it is kept as disabled when filtered files stay visible, else left out.
 */
public class AlbumLoader {
    private static final String TAG = "AlbumLoader";

    private static final String[] AUDIO_PROJECTION = {
        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DATE_MODIFIED,
        MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.ARTIST
    };

    private final Context context;

    private final AlbumFilter<Long> minSizeFilter;

    private final AlbumFilter<String> mimeFilter;

    private final AlbumFilter<Long> maxSizeFilter;

    private final boolean filterVisibility;

    /**
     * Constructor.
     *
     * @param context context
     * @param minSizeFilter size filter, or null
     * @param mimeFilter mime type filter, or null
     * @param maxSizeFilter size filter, or null
     * @param filterVisibility true to keep filtered files as disabled, false to leave them out
     */
    public AlbumLoader(Context context, AlbumFilter<Long> minSizeFilter, AlbumFilter<String> mimeFilter,
        AlbumFilter<Long> maxSizeFilter, boolean filterVisibility) {
        this.context = context;
        this.minSizeFilter = minSizeFilter;
        this.mimeFilter = mimeFilter;
        this.maxSizeFilter = maxSizeFilter;
        this.filterVisibility = filterVisibility;
    }

    /**
     * Query the audio files; runs on a background thread.
     *
     * @return the files found, never null
     */
    public ArrayList<AudioFile> load() {
        ArrayList<AudioFile> files = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            AUDIO_PROJECTION, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                AudioFile audioFile = new AudioFile();
                audioFile.setPath(path);
                audioFile.setDisplayName(cursor.getString(1));
                audioFile.setTitle(cursor.getString(2));
                audioFile.setMimeType(cursor.getString(3));
                // The store keeps seconds; AudioFile keeps milliseconds.
                audioFile.setDataAdd(cursor.getLong(4) * 1000L);
                audioFile.setDataModified(cursor.getLong(5) * 1000L);
                audioFile.setSize(cursor.getLong(6));
                audioFile.setDuration(cursor.getLong(7));
                audioFile.setAlbum(cursor.getString(8));
                audioFile.setArtist(cursor.getString(9));
                boolean filtered = isFiltered(audioFile);
                if (filtered && !filterVisibility) {
                    continue;
                }
                audioFile.setDisable(filtered);
                files.add(audioFile);
            }
        } catch (RuntimeException e) {
            FastLogUtils.e(TAG, "query audio failed");
        }
        return files;
    }

    private boolean isFiltered(AudioFile audioFile) {
        return (minSizeFilter != null && minSizeFilter.test(audioFile.getSize()))
            || (maxSizeFilter != null && maxSizeFilter.test(audioFile.getSize()))
            || (mimeFilter != null && mimeFilter.test(audioFile.getMimeType()));
    }
}
