/*
 * Holds the string constants shared by the audio module. One nested interface exposes seven
 * process keys, each read from ProcessUtils. The other names five broadcast actions for media
 * controls such as previous, next, play/pause, pause and cancel.
 */
package com.huawei.fastapp.api.module.audio;

import com.huawei.fastapp.utils.ProcessUtils;

/**
 * Constant
 */
public class Constant {
    /**
     * Multi-process constants
     */
    public interface MultiProcress {
        /**
         * These keys come from ProcessUtils rather than being written here, so a process key is
         * changed there and not in this interface.
         */
        String processKeyOne = ProcessUtils.launcher0Key;
        String processKeyTwo = ProcessUtils.launcher1Key;
        String processKeyThree = ProcessUtils.launcher2Key;
        String processKeyFour = ProcessUtils.launcher3Key;
        String processKeyFive = ProcessUtils.launcher4Key;
        String processKeySix = ProcessUtils.launcher5Key;
        String processKeySeven = ProcessUtils.h5Key;
    }

    /**
     * Broadcast Actions
     */
    public interface Actions {
        /**
         * Every action shares the same module prefix, and whoever sends and whoever receives a
         * media control must use the identical constant for the match to succeed.
         */
        String ACTION_MEDIA_PREVIOUS = "fastapp.module.audio.ACTION_MEDIA_PREVIOUS";
        String ACTION_MEDIA_CANCEL = "fastapp.module.audio.ACTION_MEDIA_CANCEL";
        String ACTION_MEDIA_PLAY_PAUSE = "fastapp.module.audio.ACTION_MEDIA_PLAY_PAUSE";
        String ACTION_MEDIA_NEXT = "fastapp.module.audio.ACTION_MEDIA_NEXT";
        String ACTION_MEDIA_PAUSE = "fastapp.module.audio.ACTION_MEDIA_PAUSE";
    }
}
