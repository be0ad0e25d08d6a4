/*
 * Opens an audio album screen for picking audio files. start passes the size filter, MIME type
 * filter, result and cancel callbacks inherited from BasicChoiceWrapper to AudioAlbumActivity
 * through static setters. It then launches the activity class that AlbumActivityRegistry supplies.
 */
package com.huawei.fastapp.album.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.album.AudioFile;
import com.huawei.fastapp.album.api.audio.AudioAlbumActivity;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.AlbumActivityRegistry;

import java.util.ArrayList;

/**
 * Create FastApp sdk AudioSingleWrapper class
 *
 */
public class AudioSingleWrapper extends BasicChoiceWrapper<AudioSingleWrapper, ArrayList<AudioFile>, String, AudioFile> {
    private static final String TAG = "AudioSingleWrapper";

    /**
     * Constructor method
     *
     * @param context Context
     */
    public AudioSingleWrapper(Context context) {
        super(context);
    }

    /**
     * Start audio choice
     */
    @Override
    public void start() {
        try {
            // The callbacks are handed over through static setters rather than the intent, and all
            // four are set before startActivity is called.
            AudioAlbumActivity.setMinSizeCallback(mSizeFilter);
            AudioAlbumActivity.setPathCallback(mMimeTypeFilter);
            AudioAlbumActivity.setResultListCallback(mResult);
            AudioAlbumActivity.setCancelCallback(mCancel);
            Intent intent = new Intent(mContext, AlbumActivityRegistry.getAudioAlbumActivity());
            intent.putExtra("KEY_INPUT_WIDGET", mWidget);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no activity matches the intent, the failure is only logged, and neither the
            // result nor the cancel callback is invoked here.
            FastLogUtils.e(TAG, "ActivityNotFoundException");
        }
    }
}
