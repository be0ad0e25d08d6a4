package com.tortetia.litegames;

import com.huawei.appgallery.audiokit.api.bean.AudioState;

/**
 * What the audio player reports about a play list: the list's id, the current audio's id and that
 * audio's play state.
 */
public class AudioPlayInfo {
    private String playListId;

    private String audioId;

    private AudioState audioState;

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setAudioState(AudioState audioState) {
        this.audioState = audioState;
    }
}
