/*
 * Callback interfaces for the video component's player code to report waiting, loaded metadata
 * (width, height, duration), player preparation, state changes and errors, including load
 * IOExceptions.
 */
package com.huawei.fastapp.webapp.component.video;

import com.google.android.exoplayer2.ExoPlayer;

import java.io.IOException;

interface ExoUtil {
    interface OnWaitingListener {
        void onWaiting();
    }

    interface OnLoadedMetadataListener {
        void onLoadedMetadata(int width, int height, long duration);
    }

    interface OnPreparedListener {
        void onPrepared(ExoPlayer player);
    }

    interface Listener {
        void onDVError(Exception e);

        void onDVStateChanged(boolean preparing, int state);
    }

    interface InternalErrorListener {
        void onDVLoadError(IOException e);
    }
}
