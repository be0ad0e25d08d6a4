/*
 * Recycles ExoMediaPlayer instances through a FIFO queue, usually the process-wide one from
 * getInstance. get takes the oldest released player and rebinds it to the new context and cache
 * file, or builds a new player when the queue is empty. release puts a player back for later
 * reuse.
 */
package com.huawei.appgallery.videokit.impl.player.exo;

import android.content.Context;

import java.util.LinkedList;

public class ExoMediaPlayerPool {

    private final LinkedList<ExoMediaPlayer> queue;

    private static final class SingleHolder {
        private static final ExoMediaPlayerPool INSTANCE = new ExoMediaPlayerPool();
    }

    public static ExoMediaPlayerPool getInstance() {
        return SingleHolder.INSTANCE;
    }


    public ExoMediaPlayerPool() {
        queue = new LinkedList<>();
    }

    public void clear() {
        queue.clear();
    }

    public ExoMediaPlayer get(Context context, String cacheFile) {
        // 尝试从缓存队列里面找
        ExoMediaPlayer player = queue.poll();

        if (player != null) {
            player.setAppContext(context);
            player.setCacheFilePath(cacheFile);
            // 重新设置MediaSourceHelper
            player.setMediaSourceHelper(new ExoMediaSourceHelper(context));

            return player;
        }

        // 没有找到可用实例则重新创建
        return new ExoMediaPlayer(context, cacheFile);
    }

    public void release(ExoMediaPlayer exoMediaPlayer) {
        queue.offer(exoMediaPlayer);
    }
}
