/*
 * Static getters hand out the activity classes of the album library, covering album, gallery,
 * audio, camera and file-pick screens plus a null placeholder, each returning a fixed class
 * constant with no state involved. The only state is a process name that setProcessName logs and
 * stores.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.album.api.audio.AudioActivity;
import com.huawei.fastapp.album.api.audio.AudioAlbumActivity;
import com.huawei.fastapp.album.app.album.AlbumActivity;
import com.huawei.fastapp.album.app.album.AlbumGalleryActivity;
import com.huawei.fastapp.album.app.album.NullActivity;
import com.huawei.fastapp.album.app.camera.CameraActivity;
import com.huawei.fastapp.album.app.gallery.GalleryActivity;
import com.huawei.fastapp.album.app.multifile.MultiFilePickActivity;
import com.huawei.fastapp.utils.FastLogUtils;

public class AlbumActivityRegistry {
    private static final String TAG = "gs1";
    /**
     * Static, so one value is shared by every caller in the process and each setProcessName call
     * replaces it.
     */
    private static String processName;

    public AlbumActivityRegistry() {
    }

    public static Class<?> getAlbumActivity() {
        return AlbumActivity.class;
    }

    public static Class<?> getAlbumGalleryActivity() {
        return AlbumGalleryActivity.class;
    }

    public static Class<?> getAudioActivity() {
        return AudioActivity.class;
    }

    public static Class<?> getAudioAlbumActivity() {
        return AudioAlbumActivity.class;
    }

    public static Class<?> getCameraActivity() {
        return CameraActivity.class;
    }

    public static Class<?> getGalleryActivity() {
        return GalleryActivity.class;
    }

    public static Class<?> getMultiFilePickActivity() {
        return MultiFilePickActivity.class;
    }

    public static Class<?> getNullActivity() {
        return NullActivity.class;
    }

    /**
     * Logs before storing, so the log records each name passed, null included.
     */
    public static void setProcessName(String processName) {
        FastLogUtils.d(TAG, "setProcessName(),processName = " + processName);
        AlbumActivityRegistry.processName = processName;
    }
}
