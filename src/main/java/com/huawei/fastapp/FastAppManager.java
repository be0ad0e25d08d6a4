package com.huawei.fastapp;

import com.tortetia.litegames.AudioNotifier;

/**
 * Holds what the host application hands to the engine for its media: the notifier that tells
 * the host's background audio player to pause while a video plays.
 */
public class FastAppManager {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile FastAppManager INSTANCE;

    private AudioNotifier audioNotifier;

    public static FastAppManager getInstance() {
        if (INSTANCE == null) {
            synchronized (FastAppManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FastAppManager();
                }
            }
        }
        return INSTANCE;
    }

    public void setAudioNotifier(AudioNotifier audioNotifier) {
        this.audioNotifier = audioNotifier;
    }

    /**
     * Returns null until the host has called setAudioNotifier; callers then skip the notice.
     */
    public AudioNotifier getAudioNotifier() {
        return audioNotifier;
    }
}
