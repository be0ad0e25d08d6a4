/*
 * Reacts to system audio-focus changes for one MediaPlayerHelper. A permanent or transient loss
 * stops media that is preparing or playing, a duckable loss halves the stream volume, and a later
 * gain restores both. State passes between the focus callbacks through three fields: hasFocus, the
 * volume saved before ducking, and a flag marking playback that a transient loss stopped.
 * requestAudioFocus registers this object as the focus listener and abandonAudioFocus unregisters
 * it, and Android calls onAudioFocusChange between the two.
 */
package com.huawei.fastapp.webapp.module.audio;

import android.media.AudioManager;
import android.util.Log;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "AudioFocusManager";

    /**
     * Stream volume saved when ducking began, with 0 meaning no duck is pending; ducking set the
     * stream to half of this, so restoring compares the current volume against this value divided
     * by 2.
     */
    private int mVolumeWhenFocusLossTransientCanDuck;

    /**
     * Starts true, so isGainedFocus reports focus before any request or change arrives;
     * requestAudioFocus does not update it, only the focus callback and setGainedFocus do.
     */
    private boolean hasFocus = true;

    /**
     * Set only when a transient loss stopped media that was preparing or playing, and cleared by
     * the next gain.
     */
    private boolean isPausedByFocusLossTransient;

    private AudioManager mAudioManager;

    private MediaPlayerHelper mMediaPlayerHelper;

    /**
     * stream type,default STREAM_MUSIC
     */
    private int mStreamType = AudioManager.STREAM_MUSIC;

    private AppInstance instance;

    AudioFocusManager(MediaPlayerHelper helper, AudioManager audioManager) {
        this.mMediaPlayerHelper = helper;
        this.mAudioManager = audioManager;
        // The instance may be null, so both interruption notifications below check it before use.
        instance = AppInstance.getInstance();
    }

    /**
     * Preparing and playing both end in stop(); any other state only logs, so calling this while
     * idle leaves the player alone.
     */
    private void forceStop() {
        if (mMediaPlayerHelper.isPreparing()) {
            mMediaPlayerHelper.stop();
        } else if (mMediaPlayerHelper.isPlaying()) {
            mMediaPlayerHelper.stop();
        } else {
            FastLogUtils.d(TAG, "Unknown media play state");
        }
    }

    /**
     * True while media is preparing or playing; decides whether a focus loss has anything to stop.
     */
    private boolean willPlay() {
        return mMediaPlayerHelper.isPreparing() || mMediaPlayerHelper.isPlaying();
    }

    void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(this);
    }

    boolean isGainedFocus() {
        return hasFocus;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.i(TAG, "onAudioFocusChange: AUDIOFOCUS_GAIN");
                hasFocus = true;

                // Restarts only when nothing is already playing and the earlier stop came from a
                // transient loss, so a gain after a user stop does not start playback.
                if (!willPlay() && isPausedByFocusLossTransient) {
                    // Restore playback stopped by the transient focus loss
                    if (instance!=null){
                        instance.triggerOnAudioInterruptionEnd();
                    }
                    mMediaPlayerHelper.playPause();
                }

                // Example: ducking at volume 7 saved 7 and set 3, since 7/2 is 3 with integer
                // division; the volume goes back to 7 only if it still reads 3, so a change the
                // user made in the meantime is kept.
                int currentVolume =
                        mAudioManager.getStreamVolume(mStreamType);
                // restore the volume
                if (mVolumeWhenFocusLossTransientCanDuck > 0 &&
                        currentVolume == mVolumeWhenFocusLossTransientCanDuck / 2) {
                    mAudioManager.setStreamVolume(mStreamType,
                            mVolumeWhenFocusLossTransientCanDuck, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }

                // Clearing both means a repeated gain neither restarts playback nor restores the
                // volume a second time.
                isPausedByFocusLossTransient = false;
                mVolumeWhenFocusLossTransientCanDuck = 0;
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                Log.i(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS");
                hasFocus = false;
                // A permanent loss brings no later gain, so a ducked volume is restored here.
                if (mVolumeWhenFocusLossTransientCanDuck > 0 && mAudioManager.getStreamVolume(mStreamType)
                        == mVolumeWhenFocusLossTransientCanDuck / 2) {
                    mAudioManager.setStreamVolume(mStreamType,
                            mVolumeWhenFocusLossTransientCanDuck, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
                mVolumeWhenFocusLossTransientCanDuck = 0;

                if (willPlay()) {
                    Log.i(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS forceStop");
                    forceStop();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.i(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT");
                // hasFocus is always cleared here, but the stopped-by-transient-loss flag and the
                // interruption-begin notification happen only if something was actually preparing
                // or playing.
                hasFocus = false;

                if (willPlay()) {
                    Log.i(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT forceStop");
                    forceStop();

                    isPausedByFocusLossTransient = true;
                    if ( instance!=null){
                        instance.triggerOnAudioInterruptionBegin();
                    }
                }

                break;

            // hasFocus stays as it was. The volume is saved and halved only while playing and
            // above zero; for example, volume 1 becomes 0, and the saved 1 is still restored on
            // gain because 1/2 is 0.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.i(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");

                int mediumVolume = mAudioManager.getStreamVolume(mStreamType);
                if (willPlay() && mediumVolume > 0) {
                    Log.i(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK cut volume");
                    mVolumeWhenFocusLossTransientCanDuck = mediumVolume;
                    mAudioManager.setStreamVolume(mStreamType, mVolumeWhenFocusLossTransientCanDuck / 2,
                            AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Asks for AUDIOFOCUS_GAIN on the configured stream with this object as listener and returns
     * true only for AUDIOFOCUS_REQUEST_GRANTED; hasFocus is not changed here.
     */
    boolean requestAudioFocus() {
        int request = mAudioManager.requestAudioFocus(this,
                mStreamType, AudioManager.AUDIOFOCUS_GAIN);
        return request == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    void setGainedFocus(boolean gainedFocus) {
        hasFocus = gainedFocus;
    }
}
