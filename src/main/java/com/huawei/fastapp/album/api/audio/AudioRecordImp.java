package com.huawei.fastapp.album.api.audio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.huawei.fastapp.album.AlbumConsumer;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.AlbumActivityRegistry;

/**
 * Builder that launches the audio activity; setters return this for chaining.
 */
public class AudioRecordImp {
    private static final String TAG = AudioRecordImp.class.getSimpleName();

    private Context context;

    private String filePath;

    private AlbumConsumer<Uri> resultCallback;

    private AlbumConsumer<String> cancelCallback;

    public AudioRecordImp(Context context) {
        this.context = context;
    }

    public AudioRecordImp setFilePath(@Nullable String path) {
        filePath = path;
        return this;
    }

    /**
     * Register an AlbumConsumer to receive Audio Activity cancel result.
     *
     * @param cancel The AlbumConsumer to receive Audio Activity cancel result.
     * @return the AudioRecordImp
     */
    public final AudioRecordImp setCancelCallback(AlbumConsumer<String> cancel) {
        cancelCallback = cancel;
        return this;
    }

    /**
     * Register an AlbumConsumer to receive Audio Activity capture result.
     *
     * @param result The AlbumConsumer to receive Audio Activity capture result.
     * @return the AudioRecordImp
     */
    public final AudioRecordImp setResultCallback(AlbumConsumer<Uri> result) {
        resultCallback = result;
        return this;
    }

    public void start() {
        if (this.resultCallback == null) {
            FastLogUtils.e(TAG, "null == mResult");
        }

        // The callbacks are stored in static fields, so a second start before the first pick ends
        // replaces the first caller's callbacks. A null result callback is only logged.
        AudioActivity.setResultCallback(resultCallback);
        AudioActivity.setCancelCallback(cancelCallback);

        Intent intent = new Intent(context, AlbumActivityRegistry.getAudioActivity());
        // A null path is passed through as is.
        intent.putExtra("KEY_INPUT_FILE_PATH", this.filePath);
        context.startActivity(intent);
    }
}
