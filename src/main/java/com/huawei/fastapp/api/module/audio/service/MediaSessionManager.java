/*
 * Connects a BasePlayService to an Android media session, so that media buttons and system
 * transport controls drive playback and the session shows the current title, duration, state and
 * position. The constructor creates and activates the session only on Lollipop or later. On older
 * versions no session exists, and every update method does nothing. The callback forwards control
 * requests to the service. The update methods push state only when called, since nothing here
 * polls the service.
 */
package com.huawei.fastapp.api.module.audio.service;

import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

public class MediaSessionManager {
    private static final String TAG = "AudioModule";

    /**
     * Supported actions: PLAY_PAUSE + SEEK_TO + PLAY + PAUSE + STOP = 775L.
     */
    private static final long MEDIA_SESSION_ACTIONS = PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP;

    private BasePlayService mPlayService;

    private MediaSessionCompat mMediaSession;

    /**
     * onPause calls playPause only when the player is playing or preparing; onPlay calls
     * playPause only when the player is not already playing.
     */
    private MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onSeekTo(long seekPosition) {
            // The session gives the position as a long, and the service takes an int.
            mPlayService.seekTo((int) seekPosition);
        }

        @Override
        public void onPlay() {
            if (!mPlayService.isPlaying()) {
                mPlayService.playPause();
            }
        }

        @Override
        public void onPause() {
            if (mPlayService.isPlaying() || mPlayService.isPreparing()) {
                mPlayService.playPause();
            }
        }

        @Override
        public void onStop() {
            mPlayService.stop();
        }
    };

    public MediaSessionManager(BasePlayService service) {
        mPlayService = service;
        setupMediaSession();
    }

    private void setupMediaSession() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The service itself serves as the Context that owns the session.
            mMediaSession = new MediaSessionCompat(mPlayService, TAG);
            // Without these flags the session would not receive hardware media button or transport
            // control events.
            mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                    | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mMediaSession.setCallback(callback);
            mMediaSession.setActive(true);
        }
    }

    public void updateMetaData(String title, int duration) {
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, (long) duration);
        // Before Lollipop the session is null, so the metadata is built and then dropped.
        if (mMediaSession != null) {
            mMediaSession.setMetadata(metadataBuilder.build());
        }
    }

    public void updatePlaybackState() {
        // Preparing is reported as playing, which matches onPause, where preparing also counts as
        // pausable. A speed of 1.0F lets the system advance the position in real time.
        int state = (mPlayService.isPlaying() || mPlayService.isPreparing()) ? PlaybackStateCompat.STATE_PLAYING
                : PlaybackStateCompat.STATE_PAUSED;

        if (mMediaSession != null) {
            mMediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setActions(MEDIA_SESSION_ACTIONS)
                    .setState(state, mPlayService.getCurrentPosition(), 1.0F).build());
        }
    }

    public void updateStopState() {
        // Stopped is published only if the service is still playing when this is called; otherwise
        // the session keeps its last state.
        if (mPlayService.isPlaying()) {
            int state = PlaybackStateCompat.STATE_STOPPED;
            if (mMediaSession != null) {
                mMediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setActions(MEDIA_SESSION_ACTIONS)
                        .setState(state, mPlayService.getCurrentPosition(), 1.0F).build());
            }
        }
    }
}
