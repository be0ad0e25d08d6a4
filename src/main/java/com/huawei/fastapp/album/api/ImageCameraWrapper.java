/*
 * Starts the camera page in picture mode, passing the result and cancel callbacks and the file
 * paths held by the camera wrapper base; a missing page is only logged.
 */
package com.huawei.fastapp.album.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.album.app.camera.CameraActivity;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.AlbumActivityRegistry;

/**
 * Takes one picture with the camera and reports its path.
 */
public class ImageCameraWrapper extends BasicCameraWrapper<ImageCameraWrapper> {
    private static final String TAG = "ImageCameraWrapper";

    public ImageCameraWrapper(Context context) {
        super(context);
    }

    @Override
    public void start() {
        try {
            // Callbacks reach the activity through static fields set before launch.
            CameraActivity.setResultCallback(mResult);
            CameraActivity.setCancelCallback(mCancel);
            // The target class is looked up in AlbumActivityRegistry at each start, not fixed in
            // this class.
            Intent intent = new Intent(mContext, AlbumActivityRegistry.getCameraActivity());
            intent.putExtra(CameraActivity.KEY_INPUT_FUNCTION, CameraActivity.FUNCTION_CAMERA_IMAGE);
            // mFilePath and mSaveFilePath go into the intent as they are, including when they are
            // null.
            intent.putExtra(CameraActivity.KEY_INPUT_FILE_PATH, mFilePath);
            intent.putExtra(CameraActivity.KEY_INPUT_SAVE_FILE_PATH, mSaveFilePath);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught; any other exception from the launch
            // reaches the caller.
            FastLogUtils.e(TAG, "ActivityNotFoundException");
        }
    }
}
