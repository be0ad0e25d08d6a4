/*
 * Reacts to Android audio focus changes for one BasePlayService. It records whether playback is
 * allowed, pauses or stops the service on a loss and halves the stream volume on a duckable loss.
 * When focus returns, it resumes playback it paused and restores the volume. requestFocus
 * registers this object as the focus listener for the current stream type, and abandonFocus
 * unregisters it. The fields canPlay, resumeAfterFocus and savedVolume carry state from a loss
 * callback to the later gain callback.
 */
package com.huawei.fastapp.api.module.audio.service;

import android.media.AudioManager;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * AudioFocusManager
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "AudioFocusManager";
    /**
     * Starts true. It becomes false on a permanent or transient loss and true again on gain, and
     * callers may also set it directly through setCanPlay. A duckable loss leaves it unchanged.
     */
    private boolean canPlay = true;
    private AudioManager am;
    private BasePlayService playService;
    /**
     * Only a transient loss that interrupts playback sets this flag, so a permanent loss never
     * leads to an automatic resume on a later gain.
     */
    private boolean resumeAfterFocus;
    private int streamType = AudioManager.STREAM_MUSIC;
    /**
     * The stream volume before ducking, with 0 meaning nothing is saved. Both gain and permanent
     * loss reset it to 0 after any restore.
     */
    private int savedVolume;
    /**
     * 构造器
     *
     * @param basePlayService basePlayService
     * @param am              AudioManager
     */
    public AudioFocusManager(@NonNull BasePlayService basePlayService, AudioManager am) {
        this.playService = basePlayService;
        this.am = am;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                handleGain();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                handleLoss();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                handleLossTransient();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                handleLossTransientCanDuck();
                break;
            default:
                break;
        }
    }

    private void handleLossTransientCanDuck() {
        FastLogUtils.i(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
        int currVolume = am.getStreamVolume(streamType);
        // Ducking is skipped when nothing plays or the volume is already 0. For example, a volume
        // of 9 is saved and then set to 9 / 2 = 4 by integer division.
        if (isPlayingOrPreparing() && currVolume > 0) {
            FastLogUtils.i(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK cut volume");
            savedVolume = currVolume;

            // Android audio module请求焦点，UI模块暂时降低音量为原来的一半
            am.setStreamVolume(streamType, savedVolume / 2,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    private void handleLossTransient() {
        FastLogUtils.i(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT");
        canPlay = false;
        if (isPlayingOrPreparing()) {
            FastLogUtils.i(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT forceStop");
            pausePlayback();
            resumeAfterFocus = true;
        }
    }

    private void handleLoss() {
        FastLogUtils.i(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS");
        canPlay = false;
        // A permanent loss brings no later gain, so a ducked volume is restored here.
        if (savedVolume > 0 && am.getStreamVolume(streamType) == savedVolume / 2) {
            am.setStreamVolume(streamType, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
        savedVolume = 0;
        if (isPlayingOrPreparing()) {
            FastLogUtils.i(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS forceStop");
            pausePlayback();
        }
    }

    private void pausePlayback() {
        // A player that is still preparing is stopped rather than paused. A playing one is paused,
        // so it can continue from the same position.
        if (playService.isPreparing()) {
            playService.stop();
        } else if (playService.isPlaying()) {
            playService.pause();
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }

    private void handleGain() {
        FastLogUtils.i(TAG, "onAudioFocusChange: AUDIOFOCUS_GAIN");
        canPlay = true;
        // playPause is only called when nothing is playing or preparing and this class itself
        // paused playback on a transient loss. The service is therefore not toggled off if it is
        // already running.
        if (!isPlayingOrPreparing() && resumeAfterFocus) {
            playService.playPause();
        }

        // UI模块在获取焦点之前可能降低了音量，现在要恢复为原来的音量
        int currVolume = am.getStreamVolume(streamType);
        // The volume is restored only if it still equals the ducked value. If the user changed it
        // meanwhile, for example from 4 to 6, it is left alone.
        if (savedVolume > 0 && currVolume == savedVolume / 2) {
            am.setStreamVolume(streamType, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }

        // Both flags are cleared after every gain, so a single loss can trigger at most one resume
        // and one volume restore.
        resumeAfterFocus = false;
        savedVolume = 0;
    }

    private boolean isPlayingOrPreparing() {
        return playService.isPreparing() || playService.isPlaying();
    }

    /**
     * 归还焦点
     */
    public void abandonFocus() {
        am.abandonAudioFocus(this);
    }

    public boolean getCanPlay() {
        return canPlay;
    }

    /**
     * 请求获取Android 系统焦点
     *
     * @return 获取焦点成功 true, 失败false
     */
    public boolean requestFocus() {
        // Returns true only when the request is granted at once. Any other result from
        // requestAudioFocus yields false.
        return am.requestAudioFocus(this, streamType, AudioManager.AUDIOFOCUS_GAIN) ==
        AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    /**
     * 设置音频流的类型
     *
     * @param streamType the type
     */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
}
