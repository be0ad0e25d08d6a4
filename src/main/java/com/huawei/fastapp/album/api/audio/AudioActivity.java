/*
 * Runs the audio-recording step. On creation it reads a target file path, from saved state when
 * recreated or else from the launching intent, then asks for audio permissions under request code
 * 3. Once permission is granted it starts the recorder under the same code. A successful result
 * that resolves to a file path is handed to FileUtil.saveAudio together with that target path, and
 * any other outcome goes through onPickCancelled. The result and cancel callbacks are static, so
 * they are set before launch and shared by whichever instance is running; both exit paths null
 * them and finish the activity.
 */
package com.huawei.fastapp.album.api.audio;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.album.AlbumConsumer;
import com.huawei.fastapp.album.mvp.BaseActivity;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.album.util.AlbumUtils;
import com.tortetia.litegames.FileUtil;
import com.tortetia.litegames.StatusBarUtils;

public class AudioActivity extends BaseActivity {
    private static final String TAG = AudioActivity.class.getSimpleName();

    private String inputFilePath;

    /**
     * Static so the launcher can set it before the activity exists; cleared on every exit through
     * deliverUri or onPickCancelled so a later launch does not reuse it.
     */
    private static AlbumConsumer<Uri> resultCallback;

    private static AlbumConsumer<String> cancelCallback;

    /**
     * Receive the audio capture result.
     *
     * @param requestCode Request code.
     * @param resultCode Result code.
     * @param resultData Result data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        FastLogUtils.d(TAG, "onActivityResult(),requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Only request code 3, the code used for both the permission request and the recorder
        // launch, is handled; other codes are ignored.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                if (resultData != null && !SystemUtils.hasParseException(resultData)) {
                    Uri audioUri = resultData.getData();
                    if (audioUri != null) {
                        String content = FileUtil.getFilePath(this, audioUri);
                        if (!TextUtils.isEmpty(content)) {
                            // Returns without finishing or calling either callback, so the
                            // activity stays open after the save.
                            FileUtil.saveAudio(this, content, inputFilePath);
                            return;
                        }
                    }
                }
                // Reached when the data is missing, fails to parse, has no URI, or resolves to an
                // empty path.
                onPickCancelled();
            } else {
                onPickCancelled();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FastLogUtils.d(TAG, "onCreate()");

        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setNavigationBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setTransparentNavigationBar(this);
        StatusBarUtils.setTransparentNavigationBar(this);

        // Saved state takes priority so the path survives recreation; onSaveInstanceState writes
        // it under the same key.
        if (savedInstanceState != null) {
            inputFilePath = savedInstanceState.getString(
                "INSTANCE_AUDIO_FILE_PATH");
        } else if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                inputFilePath = bundle.getString("KEY_INPUT_FILE_PATH");
            }
        }
        this.requestPermission(BaseActivity.getAudioPermissions(), 3);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("INSTANCE_AUDIO_FILE_PATH", inputFilePath);
    }

    @Override
    protected void onCancelRequested(int requestCode) {
        onPickCancelled();
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        if (requestCode == 3) {
            AlbumUtils.INSTANCE.startRecordSound(this, 3);
        }
    }

    /**
     * Do when capture cancelled.
     */
    private void onPickCancelled() {
        if (null != cancelCallback) {
            cancelCallback.accept("User canceled.");
        } else {
            FastLogUtils.e(TAG, "sCancel is null");
        }
        // Clearing both callbacks after either outcome means a second call finds them null and
        // only logs.
        setResultCallback(null);
        setCancelCallback(null);
        finish();
    }

    /**
     * Deliver results.
     *
     * @param uri captured audio uri.
     */
    public void deliverUri(Uri uri) {
        if (null != resultCallback) {
            resultCallback.accept(uri);
        } else {
            FastLogUtils.e(TAG, "sResult is null");
        }
        setResultCallback(null);
        setCancelCallback(null);
        finish();
    }

    /**
     * Set result callback.
     *
     * @param callback the result callback
     */
    public static void setResultCallback(AlbumConsumer<Uri> callback) {
        resultCallback = callback;
    }

    /**
     * Set cancel callback.
     *
     * @param callback the cancel callback
     */
    public static void setCancelCallback(AlbumConsumer<String> callback) {
        cancelCallback = callback;
    }

}
