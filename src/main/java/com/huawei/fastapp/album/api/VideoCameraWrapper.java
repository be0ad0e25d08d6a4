/*
 * Starts the camera page in video mode: it sets the result and cancel callbacks on CameraActivity,
 * then sends the function, both file paths and the quality in the intent.
 */
package com.huawei.fastapp.album.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.IntRange;

import com.huawei.fastapp.album.app.camera.CameraActivity;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.AlbumActivityRegistry;

/**
 * Records one video with the camera and reports its path.
 */
public class VideoCameraWrapper extends BasicCameraWrapper<VideoCameraWrapper> {
    private static final String TAG = "VideoCameraWrapper";

    /**
     * 0 is low quality and 1 is high.
     */
    private int quality = 1;

    public VideoCameraWrapper(Context context) {
        super(context);
    }

    /**
     * Set the video quality.
     *
     * @param quality 0 for low, 1 for high
     * @return this
     */
    public VideoCameraWrapper quality(@IntRange(from = 0, to = 1) int quality) {
        // IntRange is only an annotation for tools, so a value outside 0 to 1 is stored and sent
        // unchanged.
        this.quality = quality;
        return this;
    }

    @Override
    public void start() {
        try {
            // Set before startActivity so the callbacks are in place when the page starts, as the
            // picture wrapper does.
            CameraActivity.setResultCallback(mResult);
            CameraActivity.setCancelCallback(mCancel);
            Intent intent = new Intent(mContext, AlbumActivityRegistry.getCameraActivity());
            intent.putExtra(CameraActivity.KEY_INPUT_FUNCTION, CameraActivity.FUNCTION_CAMERA_VIDEO);
            intent.putExtra(CameraActivity.KEY_INPUT_FILE_PATH, mFilePath);
            intent.putExtra(CameraActivity.KEY_INPUT_SAVE_FILE_PATH, mSaveFilePath);
            // Quality is the one extra this wrapper adds beyond the picture wrapper's;
            // FUNCTION_CAMERA_VIDEO selects recording.
            intent.putExtra(CameraActivity.KEY_INPUT_CAMERA_QUALITY, quality);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught; any other exception from the launch
            // reaches the caller.
            FastLogUtils.e(TAG, "ActivityNotFoundException");
        }
    }
}
