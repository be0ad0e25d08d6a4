package com.huawei.fastapp.album.app.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.album.AlbumConsumer;
import com.huawei.fastapp.album.mvp.BaseActivity;
import com.huawei.fastapp.album.util.AlbumUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.FileUtil;

import java.io.File;

/**
 * Runs one capture: asks for the camera permissions, opens the system camera on the target file
 * and reports the file's path through the static callbacks set before launch.
 */
public class CameraActivity extends BaseActivity {
    /**
     * Extra: FUNCTION_CAMERA_IMAGE or FUNCTION_CAMERA_VIDEO.
     */
    public static final String KEY_INPUT_FUNCTION = "KEY_INPUT_FUNCTION";

    /**
     * Extra: the file the capture is written to; a new file under the public pictures or movies
     * folder when absent.
     */
    public static final String KEY_INPUT_FILE_PATH = "KEY_INPUT_FILE_PATH";

    /**
     * Extra: where the capture is moved once taken; the capture stays in place when absent.
     */
    public static final String KEY_INPUT_SAVE_FILE_PATH = "KEY_INPUT_SAVE_FILE_PATH";

    /**
     * Extra: video quality, 0 low or 1 high.
     */
    public static final String KEY_INPUT_CAMERA_QUALITY = "KEY_INPUT_CAMERA_QUALITY";

    public static final int FUNCTION_CAMERA_IMAGE = 0;

    public static final int FUNCTION_CAMERA_VIDEO = 1;

    private static final String TAG = CameraActivity.class.getSimpleName();

    private static final String INSTANCE_CAMERA_FILE_PATH = "INSTANCE_CAMERA_FILE_PATH";

    private static final int CODE_IMAGE = 1;

    private static final int CODE_VIDEO = 2;

    /**
     * Static so callers can register before the activity exists; cleared after a cancel or
     * delivery so a later launch never inherits them.
     */
    private static AlbumConsumer<String> resultCallback;

    private static AlbumConsumer<String> cancelCallback;

    private int function;

    private int quality;

    private String cameraFilePath;

    private String saveFilePath;

    public static void setResultCallback(AlbumConsumer<String> callback) {
        resultCallback = callback;
    }

    public static void setCancelCallback(AlbumConsumer<String> callback) {
        cancelCallback = callback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        if (bundle != null) {
            function = bundle.getInt(KEY_INPUT_FUNCTION, FUNCTION_CAMERA_IMAGE);
            quality = bundle.getInt(KEY_INPUT_CAMERA_QUALITY, 1);
            cameraFilePath = bundle.getString(KEY_INPUT_FILE_PATH);
            saveFilePath = bundle.getString(KEY_INPUT_SAVE_FILE_PATH);
        }
        // A recreated page keeps the file the camera is already writing to.
        if (savedInstanceState != null) {
            cameraFilePath = savedInstanceState.getString(INSTANCE_CAMERA_FILE_PATH, cameraFilePath);
            saveFilePath = savedInstanceState.getString(KEY_INPUT_SAVE_FILE_PATH, saveFilePath);
            return;
        }
        if (function == FUNCTION_CAMERA_VIDEO) {
            requestPermission(VIDEO_CAPTURE_PERMISSIONS, CODE_VIDEO);
        } else {
            requestPermission(IMAGE_CAPTURE_PERMISSIONS, CODE_IMAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(INSTANCE_CAMERA_FILE_PATH, cameraFilePath);
        outState.putString(KEY_INPUT_SAVE_FILE_PATH, saveFilePath);
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        if (requestCode == CODE_VIDEO) {
            if (TextUtils.isEmpty(cameraFilePath)) {
                cameraFilePath = AlbumUtils.INSTANCE.getVideoPath(this);
            }
            AlbumUtils.INSTANCE.startVideoCapture(this, CODE_VIDEO, new File(cameraFilePath), quality,
                Long.MAX_VALUE, Long.MAX_VALUE);
        } else {
            if (TextUtils.isEmpty(cameraFilePath)) {
                cameraFilePath = AlbumUtils.INSTANCE.getImagePath(this);
            }
            AlbumUtils.INSTANCE.startImageCapture(this, CODE_IMAGE, new File(cameraFilePath));
        }
    }

    @Override
    protected void onCancelRequested(int requestCode) {
        onCaptureCancelled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CODE_IMAGE && requestCode != CODE_VIDEO) {
            return;
        }
        if (resultCode != RESULT_OK) {
            onCaptureCancelled();
        } else if (TextUtils.isEmpty(saveFilePath)) {
            onSaveComplete();
        } else {
            // Moves the capture in the background; FileUtil calls onSaveComplete when done.
            FileUtil.saveAudio(this, cameraFilePath, saveFilePath);
        }
    }

    @Override
    public void onBackPressed() {
        onCaptureCancelled();
    }

    /**
     * The captured file is in place: hand its path over and close.
     */
    public void onSaveComplete() {
        String path = TextUtils.isEmpty(saveFilePath) ? cameraFilePath : saveFilePath;
        if (resultCallback != null) {
            resultCallback.accept(path);
        } else {
            FastLogUtils.e(TAG, "sResult is null");
        }
        setResultCallback(null);
        setCancelCallback(null);
        finish();
    }

    private void onCaptureCancelled() {
        if (cancelCallback != null) {
            cancelCallback.accept("User canceled.");
        } else {
            FastLogUtils.e(TAG, "sCancel is null");
        }
        setResultCallback(null);
        setCancelCallback(null);
        finish();
    }
}
