package com.huawei.fastapp.album.api.camera;

import android.content.Context;

import com.huawei.fastapp.album.api.ImageCameraWrapper;
import com.huawei.fastapp.album.api.VideoCameraWrapper;

/**
 * The album's camera. Each call returns a new wrapper bound to the same context.
 */
public class AlbumCamera implements Camera<ImageCameraWrapper, VideoCameraWrapper> {
    private final Context context;

    public AlbumCamera(Context context) {
        this.context = context;
    }

    @Override
    public ImageCameraWrapper image() {
        return new ImageCameraWrapper(context);
    }

    @Override
    public VideoCameraWrapper video() {
        return new VideoCameraWrapper(context);
    }
}
