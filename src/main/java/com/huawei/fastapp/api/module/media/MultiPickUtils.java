package com.huawei.fastapp.api.module.media;

import android.content.Context;

import com.huawei.fastapp.album.Action;
import com.huawei.fastapp.album.Album;
import com.huawei.fastapp.album.AlbumFile;
import com.huawei.fastapp.album.util.MultiProcess;
import com.huawei.fastapp.utils.ProcessUtils;

import java.util.ArrayList;

/**
 * Media Operation tool class.
 *
 */
public class MultiPickUtils {

    /**
     * Opens the album for multi-select videos in three columns with no camera entry; a null
     * context returns without calling either action or error.
     */
    public static void pickMultipleVideos(Context context, Action<ArrayList<AlbumFile>> action,
                                          Action<String> error) {
        if (context == null) {
            return;
        }

        // The caller's process name is recorded before start() on every call, not once.
        MultiProcess.setProcessName2(getProcessName(context));
        Album.video(context)
                .multipleChoice()
                .columnCount(3)
                .camera(false)
                .checkable(true)
                .onResult(action)
                .onCancel(error)
                .start();

    }

    /**
     * File picking sets no column count, camera or checkable options, unlike image and video
     * picking; cancel still goes to error.
     */
    public static void pickMultipleFiles(Context context, Action<ArrayList<String>> action,
                                         Action<String> error) {
        if (context == null) {
            return;
        }
        MultiProcess.setProcessName2(getProcessName(context));
        Album.file(context)
                .multipleChoice()
                .onResult(action)
                .onCancel(error)
                .start();
    }

    private static String getProcessName(Context context) {
        return ProcessUtils.getCurrentProcessName(context);
    }

    /**
     * Same flow as pickMultipleVideos but for images.
     */
    public static void pickMultipleImages(Context context, Action<ArrayList<AlbumFile>> action,
                                          Action<String> error) {
        if (context == null) {
            return;
        }

        MultiProcess.setProcessName2(getProcessName(context));
        Album.image(context)
                .multipleChoice()
                .columnCount(3)
                .camera(false)
                .checkable(true)
                .onResult(action)
                .onCancel(error)
                .start();

    }

}
