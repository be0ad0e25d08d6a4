/*
 * Opens the album picker to choose several images, several videos, or files, sending results to an
 * action callback and cancellation to an error callback. Each entry point returns silently on a
 * null context, records the current process name in AlbumActivityRegistry, and then builds and
 * starts the picker through a fluent chain that ends in start(). Image and video picking use a
 * three-column grid with the camera turned off.
 */
package com.huawei.fastapp.api.module.media;

import android.content.Context;

import com.huawei.fastapp.album.Action;
import com.huawei.fastapp.album.Album;
import com.huawei.fastapp.album.AlbumFile;
import com.huawei.fastapp.utils.ProcessUtils;
import com.tortetia.litegames.AlbumActivityRegistry;

import java.util.ArrayList;

/**
 * Media Operation tool class.
 *
 */
public class MultiPickUtils {

    public static void pickMultipleVideos(Context context, Action<ArrayList<AlbumFile>> action,
                                          Action<String> error) {
        // A null context starts nothing and fires neither callback, so callers get no result at
        // all.
        if (context == null) {
            return;
        }

        // The process name is recorded before start() so it is already set when the picker opens.
        AlbumActivityRegistry.setProcessName(getProcessName(context));
        Album.createVideoChoice(context)
                .multipleChoice()
                .setColumnCount(3)
                .setCameraEnabled(false)
                .setResultAction(action::onAction)
                .setCancelAction(error::onAction)
                .start();

    }

    /**
     * File picking sets no column count or camera options, unlike image and video
     * picking; cancel still goes to error.
     */
    public static void pickMultipleFiles(Context context, Action<ArrayList<String>> action,
                                         Action<String> error) {
        if (context == null) {
            return;
        }
        AlbumActivityRegistry.setProcessName(getProcessName(context));
        Album.createFileChoice(context)
                .createWrapper()
                .setResultCallback(action::onAction)
                .setCancelCallback(error::onAction)
                .start();
    }

    /**
     * Delegates to ProcessUtils; all three pickers use this value.
     */
    private static String getProcessName(Context context) {
        return ProcessUtils.getCurrentProcessName(context);
    }

    /**
     * Same flow as pickMultipleVideos, but it builds an image choice.
     */
    public static void pickMultipleImages(Context context, Action<ArrayList<AlbumFile>> action,
                                          Action<String> error) {
        if (context == null) {
            return;
        }

        AlbumActivityRegistry.setProcessName(getProcessName(context));
        Album.createImageChoice(context)
                .multipleChoice()
                .setColumnCount(3)
                .setCameraEnabled(false)
                .setResultAction(action::onAction)
                .setCancelAction(error::onAction)
                .start();

    }

}
