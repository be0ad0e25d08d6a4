package com.huawei.appgallery.videokit.impl.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-media playback memory of the video kit, kept for the life of the process: the volume state
 * and the play state of each media id (1 on, 2 off, -1 when never set) and the last saved play
 * position. Also answers the device questions the controllers ask before playing.
 */
public final class PlayPositionStore {
    public static final PlayPositionStore INSTANCE = new PlayPositionStore();

    private static final int UNSET = -1;

    private static final Map<String, Integer> VOLUME_STATUS = new ConcurrentHashMap<>();

    private static final Map<String, Integer> PLAY_STATUS = new ConcurrentHashMap<>();

    private static final Map<String, Long> PLAY_POSITION = new ConcurrentHashMap<>();

    private PlayPositionStore() {
    }

    public static int getVolumeStatus(String mediaId) {
        Integer status = mediaId == null ? null : VOLUME_STATUS.get(mediaId);
        return status == null ? UNSET : status;
    }

    public static void setVolumeStatus(String mediaId, int status) {
        if (mediaId != null) {
            VOLUME_STATUS.put(mediaId, status);
        }
    }

    public static int getPlayStatus(String mediaId) {
        Integer status = mediaId == null ? null : PLAY_STATUS.get(mediaId);
        return status == null ? UNSET : status;
    }

    public static void setPlayStatus(String mediaId, int status) {
        if (mediaId != null) {
            PLAY_STATUS.put(mediaId, status);
        }
    }

    /**
     * Remembers where the media stopped; a finished media starts again from the beginning.
     */
    public static void savePlayPosition(Context context, String mediaId, long position, boolean isCompleted) {
        if (mediaId != null) {
            PLAY_POSITION.put(mediaId, isCompleted ? 0L : position);
        }
    }

    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /**
     * Whether the user lets the screen follow the device's rotation.
     */
    public static boolean isAutoRotateEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static int getActivityOrientation(Activity activity) {
        return activity.getRequestedOrientation();
    }
}
