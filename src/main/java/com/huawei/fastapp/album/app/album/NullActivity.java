package com.huawei.fastapp.album.app.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.fastapp.album.Album;
import com.huawei.fastapp.album.api.BasicCameraWrapper;
import com.huawei.fastapp.album.mvp.BaseActivity;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.R;

/**
 * The page of an empty album: says there is nothing to pick and, when the camera is allowed for an
 * image or video album, offers a capture whose path is returned as the result.
 */
public class NullActivity extends BaseActivity {
    public static final String KEY_INPUT_FUNCTION = "KEY_INPUT_FUNCTION";

    public static final String KEY_INPUT_ALLOW_CAMERA = "KEY_INPUT_ALLOW_CAMERA";

    private static final String KEY_OUTPUT_IMAGE_PATH = "KEY_OUTPUT_IMAGE_PATH";

    private static final String TAG = NullActivity.class.getSimpleName();

    /**
     * The path a NullActivity result carries.
     *
     * @param intent the result data
     * @return the captured file's path, or null
     */
    public static String getFilePathFromIntent(Intent intent) {
        return intent == null ? null : intent.getStringExtra(KEY_OUTPUT_IMAGE_PATH);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        int function = bundle == null ? AlbumActivity.FUNCTION_CHOICE_IMAGE
            : bundle.getInt(KEY_INPUT_FUNCTION, AlbumActivity.FUNCTION_CHOICE_IMAGE);
        boolean allowCamera = bundle != null && bundle.getBoolean(KEY_INPUT_ALLOW_CAMERA, false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setText(R.string.album_empty);
        root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        if (allowCamera && (function == AlbumActivity.FUNCTION_CHOICE_IMAGE
            || function == AlbumActivity.FUNCTION_CHOICE_VIDEO)) {
            Button camera = new Button(this);
            camera.setText(R.string.camera_label);
            camera.setOnClickListener(v -> takeCapture(function));
            root.addView(camera, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }

    private void takeCapture(int function) {
        BasicCameraWrapper<?> camera = function == AlbumActivity.FUNCTION_CHOICE_VIDEO
            ? Album.createCamera(this).video()
            : Album.createCamera(this).image();
        camera.setResultAction(path -> {
            Intent intent = new Intent();
            intent.putExtra(KEY_OUTPUT_IMAGE_PATH, path);
            setResult(RESULT_OK, intent);
            finish();
        });
        camera.setCancelAction(reason -> FastLogUtils.d(TAG, "capture canceled"));
        camera.start();
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        // This page asks for no permission itself; the camera page asks for its own.
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
