/*
 * Opens the album library's picker or camera for an activity and converts the chosen files into
 * ImageItem lists for a PermissionCallback. Each entry point first looks up the current process
 * name through ActivityManager and passes it to AlbumActivityRegistry before starting a screen.
 * requestPermissions starts a gallery with no result callback. requestPermissionsWithCallback
 * chooses camera or multi-select album from the strings in mimeTypeList, and checkPermissions
 * always opens the multi-select album with the camera enabled. A cancel on any screen that has a
 * callback calls callback.onFailed.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.ActivityManager;

import androidx.annotation.NonNull;

import com.huawei.fastapp.album.Album;
import com.huawei.fastapp.album.AlbumConsumer;
import com.huawei.fastapp.album.AlbumFile;
import com.huawei.fastapp.album.api.GalleryWrapper;
import com.huawei.fastapp.album.api.ImageCameraWrapper;
import com.huawei.fastapp.album.api.ImageMultipleWrapper;
import com.huawei.fastapp.album.mediascanner.MediaScanner;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.api.PermissionRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerImpl implements PermissionRequester {


    @Override
    public void requestPermissions(Activity activity, int limit, ArrayList<String> mimeTypeList) {
        String processName = getProcessName(activity);
        AlbumActivityRegistry.setProcessName(processName);
        // No result or cancel action is set here, so nothing is reported back to the caller.
        Album.createGallery(activity).setLimit(limit).setMimeTypes(mimeTypeList).start();
    }

    @Override
    public void requestPermissionsWithCallback(Activity activity, int limit, ArrayList<String> mimeTypeList, PermissionCallback callback) {
        String processName = getProcessName(activity);
        AlbumActivityRegistry.setProcessName(processName);
        // The list doubles as a mode switch. Any list without "album" opens the camera, even an
        // empty one; with "album", "camera" adds the in-picker camera button. ["camera"] gives the
        // camera, ["album","camera"] the album with a camera, and ["album"] the album only.
        final boolean isCameraOpenType = mimeTypeList.contains("camera");
        final boolean isAlbumOpenType = mimeTypeList.contains("album");

        // Shared by both branches, so a cancel from the camera or the album is reported the same
        // way.
        AlbumConsumer<String> cancelCallback = new AlbumConsumer<String>() {
            @Override
            public void accept(@NonNull String s) {
                FastLogUtils.d("ImageOperationImpl", "onAction(),cancel");
                callback.onFailed();
            }
        };

        if (!isAlbumOpenType) {
            ImageCameraWrapper cameraWrapper = Album.createCamera(activity)
                    .image().setResultAction(new AlbumConsumer<String>() {
                @Override
                public void accept(@NonNull String imagePath) {
                    FastLogUtils.d("ImageOperationImpl", "onAction(),success");
                    // Refresh gallery.
                    new MediaScanner(activity).scan(imagePath);
                    // The camera result is always a one-element list; File.length gives 0 if the
                    // captured file does not exist.
                    ArrayList<ImageItem> imageItems = new ArrayList();
                    File file = new File(imagePath);
                    ImageItem imageData = new ImageItem();
                    imageData.setPath(file.getPath());
                    imageData.setSize(file.length());
                    imageItems.add(imageData);
                    callback.onPermissionResult(imageItems);
                }
            });
            cameraWrapper.setCancelAction(cancelCallback).start();
        } else {
            ImageMultipleWrapper wrapper = Album.createImageChoice(activity)
                    .multipleChoice().setCameraEnabled(isCameraOpenType)
                    .setColumnCount(3)
                    .setMaxCount(limit).setResultAction(new AlbumConsumer<ArrayList<AlbumFile>>() {
                @Override
                public void accept(@NonNull ArrayList<AlbumFile> albumFiles) {
                    FastLogUtils.d("ImageOperationImpl", "onAction(),success");
                    ArrayList<ImageItem> imageItems = new ArrayList();
                    // Copies the path and size of every chosen file in selection order; an empty
                    // selection still reaches onPermissionResult as an empty list.
                    for (int i = 0; i < albumFiles.size(); i++) {
                        AlbumFile albumFile = albumFiles.get(i);
                        ImageItem imageItem = new ImageItem();
                        imageItem.setPath(albumFile.getPath());
                        imageItem.setSize(albumFile.getSize());
                        imageItems.add(imageItem);
                    }
                    callback.onPermissionResult(imageItems);
                }
            });
            wrapper.setCancelAction(cancelCallback).start();
        }
    }

    @Override
    public void checkPermissions(Activity activity, int limit, PermissionCallback callback) {
        String processName = getProcessName(activity);
        AlbumActivityRegistry.setProcessName(processName);
        // The same multi-select album as the album branch above, except that the camera button is
        // always enabled; limit caps the selection.
        Album.createImageChoice(activity)
                .multipleChoice().setCameraEnabled(true)
                .setColumnCount(3)
                .setMaxCount(limit).setResultAction(new AlbumConsumer<ArrayList<AlbumFile>>() {
            @Override
            public void accept(@NonNull ArrayList<AlbumFile> albumFiles) {
                ArrayList<ImageItem> imageItems = new ArrayList();
                for (int i = 0; i < albumFiles.size(); i++) {
                    AlbumFile albumFile = albumFiles.get(i);
                    ImageItem imageItem = new ImageItem();
                    imageItem.setPath(albumFile.getPath());
                    imageItem.setSize(albumFile.getSize());
                    imageItems.add(imageItem);
                }
                callback.onPermissionResult(imageItems);
            }
        }).setCancelAction(new AlbumConsumer<String>() {
            @Override
            public void accept(@NonNull String data) {
                callback.onFailed();
            }
        }).start();

    }


    /**
     * Obtains activity process name.
     *
     * @param context Context
     * @return process name
     */
    private static String getProcessName(Activity context) {
        // Scans the running processes for the entry whose pid matches this process. It returns ""
        // when the service is not an ActivityManager, the list is null, or no entry matches;
        // "activity" is the Context.ACTIVITY_SERVICE name.
        int currentPid = android.os.Process.myPid();
        Object processNameService = context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> runningProcsList = null;
        // instanceof is also false for a null service, so no separate null check is needed.
        if(processNameService instanceof ActivityManager) {
            runningProcsList = ((ActivityManager)processNameService).getRunningAppProcesses();
        }

        if(runningProcsList == null) {
            return "";
        }

        for (ActivityManager.RunningAppProcessInfo proInfo : runningProcsList) {
            if (proInfo != null && proInfo.pid == currentPid) {
                return proInfo.processName;
            }
        }
        return "";
    }

}
