package com.tortetia.litegames;

import com.huawei.appgallery.audiokit.api.bean.AudioBean;

import java.util.List;

/**
 * A play list handed to the audio player: its id, where it comes from and its audios in play
 * order.
 */
public class AudioPlayListData {
    private final String playListId;

    private final String listSource;

    private final List<AudioBean> audioList;

    public AudioPlayListData(String playListId, String listSource, List<AudioBean> audioList) {
        this.playListId = playListId;
        this.listSource = listSource;
        this.audioList = audioList;
    }

    public String getPlayListId() {
        return playListId;
    }

    public String getListSource() {
        return listSource;
    }

    public List<AudioBean> getAudioList() {
        return audioList;
    }
}
