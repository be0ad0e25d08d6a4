/*
 * Runnable that flips the playback state of host's r after passing a new flag to host.w.a.
 */
package com.tortetia.litegames;

import org.cocos2dx.lib.O000;

/*
 * 切换视频播放暂停状态。
 *
 * 1. 播放中，调用暂停；
 * 2. 状态值为 4 时，调用 d()；
 * 3. 否则，开始播放；
 * */
public final class VideoPlayToggleTask implements Runnable {
    public final O000 host;

    public VideoPlayToggleTask(O000 host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // Runs before the toggle, so w.a receives the inverse of the playing state read before any
        // change.
        host.w.a(!host.r.isPlaying());
        if (host.r.isPlaying()) {
            host.r.pause();
        } else {
            if (host.r.d == 4) {
                host.r.d();
            } else {
                host.r.start();
            }
        }
    }
}
