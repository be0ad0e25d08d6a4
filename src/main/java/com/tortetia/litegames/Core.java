/*
 * Declares the contract for an audio playback engine. A subclass receives a player implementation
 * and an AudioBean through setters, then prepares, starts, pauses, seeks, sets volume and
 * releases. The protected fields hold those inputs and a playback position that begins at -1.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.audiokit.api.bean.AudioBean;

public abstract class Core {

    protected com.huawei.appgallery.audiokit.impl.AudioPlayerImpl playerImpl;
    protected AudioBean audioBean;
    protected long playbackPosition = -1;

    public abstract void prepare();

    public abstract void start();

    public abstract void pause();

    public abstract void setVolume(int volume);

    public abstract void seekTo(long position);

    public abstract void setAudioBean(AudioBean audioBean);

    public abstract void setPlayerImpl(com.huawei.appgallery.audiokit.impl.AudioPlayerImpl playerImpl);

    public abstract void release();
}
