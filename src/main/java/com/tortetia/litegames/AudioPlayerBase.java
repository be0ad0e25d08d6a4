/*
 * Abstract base for an audio player: subclasses implement playback control and the setters, while
 * the shared fields hold the current audio item, its callback and a play position.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.audiokit.api.bean.AudioBean;
import com.huawei.appgallery.audiokit.impl.PlayerCallback;

public abstract class AudioPlayerBase {
    protected AudioBean audioBean;
    protected PlayerCallback audioController;
    /**
     * Starts at -1 rather than 0, so a recorded position of zero stays distinct from none.
     */
    protected long playPosition = -1L;

    public abstract void pause();

    public abstract void play();

    public abstract void prepare();

    public abstract void release();

    public abstract void seekTo(long position);

    public abstract void setAudioBean(AudioBean audioBean);

    public abstract void setAudioController(PlayerCallback playerCallback);

    public abstract void setState(int state);
}
