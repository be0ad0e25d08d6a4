/*
 * Connects a MediaPlayerHelper to an Android media session, so that system transport controls and
 * media buttons drive the player and the session shows the title, duration and playback state. The
 * constructor stores the helper and context and builds the session at once. Below Lollipop no
 * session is made and mMediaSession stays null, so the update methods change no session. Session
 * callbacks flow into the helper. The owner pushes state back by calling updateMetaData,
 * updatePlaybackState or updateStopState after the player changes.
 */
package com.huawei.fastapp.webapp.module.audio;

import android.content.Context;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

class MediaSessionManager {
    /**
     * Actions advertised with every playback state built here; skipping to the previous or next
     * item is not among them.
     */
    private static final long MEDIA_SESSION_ACTIONS =
            PlaybackStateCompat.ACTION_PLAY
                    | PlaybackStateCompat.ACTION_PAUSE
                    | PlaybackStateCompat.ACTION_PLAY_PAUSE
                    | PlaybackStateCompat.ACTION_STOP
                    | PlaybackStateCompat.ACTION_SEEK_TO;
    private static final String TAG = "AudioModule";
    private Context context;
    private MediaSessionCompat mMediaSession;
    private MediaSessionCompat.Callback callback =
            new MediaSessionCompat.Callback() {
                @Override
                public void onPause() {
                    // Pause and play go through playPause, which toggles, so each does only while
                    // the helper is not already in the state asked for.
                    if (mMediaPlayHelper.isPlaying() || mMediaPlayHelper.isPreparing()) {
                        mMediaPlayHelper.playPause();
                    }
                }

                @Override
                public void onPlay() {
                    // Toggles only when not playing; unlike onPause's check, a helper that is
                    // still preparing counts as not playing here, so it gets toggled.
                    if (!mMediaPlayHelper.isPlaying()) {
                        mMediaPlayHelper.playPause();
                    }
                }

                @Override
                public void onSeekTo(long pos) {
                    // The session gives the position as a long and the helper takes an int, so the
                    // value is narrowed by the cast.
                    mMediaPlayHelper.seekTo((int) pos);
                }

                @Override
                public void onStop() {
                    mMediaPlayHelper.stop();
                }
            };

    private MediaPlayerHelper mMediaPlayHelper;

    MediaSessionManager(Context context, MediaPlayerHelper mediaPlayHelper) {
        this.mMediaPlayHelper = mediaPlayHelper;
        this.context = context;
        setupMediaSession();
    }

    private void setupMediaSession() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaSession = new MediaSessionCompat(context, TAG);
            // These flags ask for media button and transport control events, which reach the
            // callback set next; setActive(true) makes the session eligible to receive them.
            mMediaSession.setFlags(
                    MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                            | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mMediaSession.setCallback(callback);
            mMediaSession.setActive(true);
        }
    }

    /**
     * The duration is stored as a long under the duration key. The metadata is built even when no
     * session exists and is then dropped.
     */
    void updateMetaData(String title, int duration) {
        MediaMetadataCompat.Builder metaDataBuilder =
                new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        if (mMediaSession != null) {
            mMediaSession.setMetadata(metaDataBuilder.build());
        }
    }

    void updatePlaybackState() {
        int state;
        // Preparing counts as playing, so the session reports playing while the source is still
        // loading; every other case, stopped included, is reported as paused.
        if (mMediaPlayHelper.isPlaying() || mMediaPlayHelper.isPreparing()) {
            state = PlaybackStateCompat.STATE_PLAYING;
        } else {
            state = PlaybackStateCompat.STATE_PAUSED;
        }

        if (mMediaSession != null) {
            mMediaSession.setPlaybackState(
                    new PlaybackStateCompat.Builder()
                            .setActions(MEDIA_SESSION_ACTIONS)
                            .setState(state, mMediaPlayHelper.getCurrentPosition(), 1.0f)
                            .build());
        }
    }

    void updateStopState() {
        // The stopped state is published only while the helper still reports playing; otherwise
        // the session keeps its last state.
        if (mMediaPlayHelper.isPlaying()) {
            if (mMediaSession != null) {
                mMediaSession.setPlaybackState(
                        new PlaybackStateCompat.Builder()
                                .setActions(MEDIA_SESSION_ACTIONS)
                                .setState(
                                        PlaybackStateCompat.STATE_STOPPED,
                                        mMediaPlayHelper.getCurrentPosition(),
                                        1.0f)
                                .build());
            }
        }
    }
}
