/*
 * Connects game image requests on CocosGameHandle handles to the Album library. initialize
 * installs a Glide-backed loader into the album config. The choose and preview methods first
 * record the current process name through MultiProcess, then open an album grid, the camera or a
 * gallery, and report back through the handle's success, failure or cancel. Chosen images go back
 * as a list of maps whose "path" and "size" values are both strings. A null handle only logs and
 * returns, while a null activity reports failure.
 */
package com.huawei.fastapp.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.cocos.game.CocosGameHandle;
import com.huawei.fastapp.album.Action;
import com.huawei.fastapp.album.Album;
import com.huawei.fastapp.album.AlbumConfig;
import com.huawei.fastapp.album.AlbumFile;
import com.huawei.fastapp.album.AlbumLoader;
import com.huawei.fastapp.album.mediascanner.MediaScanner;
import com.huawei.fastapp.album.util.MultiProcess;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Album util.
 *
 */
public class AlbumUtil {
    private static final String TAG = "AlbumUtil";

    /**
     * Loader shared with Album through initialize. The AlbumFile overload forwards the file's path
     * to the String overload, so both share the empty-path check, and a non-empty path is loaded
     * by Glide with the view's own context.
     */
    private static AlbumLoader albumLoader = new AlbumLoader() {
        @Override
        public void load(ImageView imageView, AlbumFile albumFile) {
            if (null == albumFile) {
                FastLogUtils.e(TAG, "null == albumFile");
                return;
            }
            load(imageView, albumFile.getPath());
        }

        @Override
        public void load(ImageView imageView, String url) {
            if (TextUtils.isEmpty(url)) {
                FastLogUtils.e(TAG, "url is empty");
                return;
            }
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    };

    /**
     * Matches Process.myPid() against the running app processes to find this process's name.
     * Returns "" when the service is not an ActivityManager, the process list is null, or no entry
     * has the pid.
     */
    private static String getProcessName(Activity activity) {
        int pid = android.os.Process.myPid();
        Object object = activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos =
                object instanceof ActivityManager ? ((ActivityManager) object).getRunningAppProcesses() : null;
        if (null == processInfos) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (null != processInfo && processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }

    /**
     * initialize.
     *
     * @param context Context
     */
    public static void initialize(@NonNull Context context) {
        // The default locale is read once, at the moment of this call, and stored in the built
        // config.
        Album.initialize(AlbumConfig.newBuilder(context)
                .setAlbumLoader(albumLoader)
                .setLocale(Locale.getDefault())
                .build());
    }

    /**
     * on choose image.
     *
     * @param activity Activity
     * @param handle GameChooseImageHandle
     * @param bundle image info
     */
    public static void onChooseImage(Activity activity, CocosGameHandle.GameChooseImageHandle handle,
            @NonNull Bundle bundle) {
        if (null == handle) {
            FastLogUtils.e(TAG, "handle is null");
            return;
        }
        // bundle is checked even though it is annotated NonNull. Either null reports failure to
        // the handle before returning.
        if (null == activity || null == bundle) {
            handle.failure();
            FastLogUtils.e(TAG, "activity or info is null");
            return;
        }
        // Recorded before any album screen starts. An empty name is passed when the lookup in
        // getProcessName finds nothing.
        MultiProcess.setProcessName(getProcessName(activity));
        // count
        int count = bundle.getInt("count");
        // source type
        ArrayList<String> type = bundle.getStringArrayList("sourceType");
        // A missing or empty sourceType means both sources are offered.
        if (null == type || type.isEmpty()) {
            type = new ArrayList<>();
            type.add("camera");
            type.add("album");
        }

        // Unrecognised entries set neither flag. For example, ["video"] leaves both false and
        // falls through to the camera branch below.
        boolean hasCamera = type.contains("camera");
        boolean hasAlbum = type.contains("album");

        // Shared by both branches, so cancelling either the grid or the camera reaches
        // handle.cancel().
        Action<String> cancelAction = new Action<String>() {
            @Override
            public void onAction(@NonNull String result) {
                FastLogUtils.d(TAG, "onAction(),cancel");
                handle.cancel();
            }
        };

        // Album takes priority. ["album", "camera"] opens a three-column multi-select grid with a
        // camera entry, and only a list without "album" reaches the camera-only path.
        if (hasAlbum) {
            // album
            Album.image(activity).multipleChoice()
                    .camera(hasCamera)
                    .columnCount(3)
                    .selectCount(count)
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(@NonNull ArrayList<AlbumFile> result) {
                            FastLogUtils.d(TAG, "onAction(),success");
                            // Each selected file becomes a two-entry map, with its size written as
                            // a decimal string such as "2048". An empty result still calls
                            // success, with an empty list.
                            ArrayList<HashMap<String, String>> images = new ArrayList<>();
                            for (int i = 0; i < result.size(); i++) {
                                AlbumFile albumFile = result.get(i);
                                HashMap<String, String> image = new HashMap<>(2);
                                image.put("path", albumFile.getPath());
                                image.put("size", Long.toString(albumFile.getSize()));
                                images.add(image);
                            }
                            handle.success(images);
                        }
                    })
                    .onCancel(cancelAction)
                    .start();
        } else {
            // camera
            Album.camera(activity)
                    .image()
                    .onResult(new Action<String>() {
                        @Override
                        public void onAction(@NonNull String result) {
                            FastLogUtils.d(TAG, "onAction(),success");
                            // The captured file is passed to MediaScanner so it gets indexed. Its
                            // size is then read from disk, and File.length gives 0 if nothing
                            // exists at that path.
                            new MediaScanner(activity).scan(result);
                            ArrayList<HashMap<String, String>> images = new ArrayList<>();
                            HashMap<String, String> image = new HashMap<>(2);
                            File file = new File(result);
                            image.put("path", result);
                            image.put("size", Long.toString(file.length()));
                            images.add(image);
                            handle.success(images);
                        }
                    })
                    .onCancel(cancelAction)
                    .start();
        }
    }

    /**
     * on preview image.
     *
     * @param activity Activity
     * @param handle GamePreviewImageHandle
     * @param current int
     * @param paths ArrayList<String>
     */
    public static void onPreviewImage(Activity activity, CocosGameHandle.GamePreviewImageHandle handle,
            int current, ArrayList<String> paths) {
        if (null == handle) {
            FastLogUtils.e(TAG, "null == handle");
            return;
        }
        if (null == activity) {
            FastLogUtils.e(TAG, "failure:activity == null");
            handle.failure();
            return;
        }
        MultiProcess.setProcessName(getProcessName(activity));
        // Opens the gallery at index current over paths. success is reported as soon as start
        // returns, not when the user leaves the gallery.
        Album.gallery(activity).currentPosition(current).checkedList(paths).start();
        handle.success();
    }

    /**
     * on choose image.
     *
     * @param activity Activity
     * @param handle GameChooseImageHandle
     * @param count int
     */
    public static void onChooseImage(Activity activity, CocosGameHandle.GameChooseImageHandle handle, int count) {
        // Variant taking the count directly. The camera entry is always shown, there is no
        // sourceType handling, and cancel calls handle.cancel() without logging.
        if (null == handle) {
            FastLogUtils.e(TAG, "null == handle");
            return;
        }
        if (null == activity) {
            FastLogUtils.e(TAG, "failure:activity == null");
            handle.failure();
            return;
        }
        MultiProcess.setProcessName(getProcessName(activity));
        Album.image(activity).multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(count)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        ArrayList<HashMap<String, String>> images = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            AlbumFile albumFile = result.get(i);
                            HashMap<String, String> image = new HashMap<>(2);
                            image.put("path", albumFile.getPath());
                            image.put("size", Long.toString(albumFile.getSize()));
                            images.add(image);
                        }
                        handle.success(images);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        handle.cancel();
                    }
                }).start();
    }

}
