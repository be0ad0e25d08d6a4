package com.huawei.appmarket.support.video;

import com.huawei.appgallery.videokit.api.VideoEntireController;
import com.tortetia.litegames.VideoInfo2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the video information that the cards register under their video views' keys, and the key
 * of the video that plays now, so that playback can be stopped when a page goes away.
 */
public final class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private final Map<String, VideoInfo2> videoInfos = new ConcurrentHashMap<>();

    private volatile String playingKey;

    private VideoPlayerManager() {
    }

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts with no video registered and none playing.
     */
    public void init() {
        videoInfos.clear();
        playingKey = null;
    }

    /**
     * Registers the information of the video shown by the view with the given key; a later call
     * with the same key replaces it.
     */
    public void putVideoInfo(String videoKey, VideoInfo2 videoInfo) {
        if (videoKey != null && videoInfo != null) {
            videoInfos.put(videoKey, videoInfo);
        }
    }

    public VideoInfo2 getVideoInfo(String videoKey) {
        return videoKey == null ? null : videoInfos.get(videoKey);
    }

    /**
     * Starts the video with the given key and stops the one that played before.
     */
    public void play(String videoKey, VideoInfo2 videoInfo) {
        putVideoInfo(videoKey, videoInfo);
        if (videoKey == null) {
            return;
        }
        if (!videoKey.equals(playingKey)) {
            stopPlay();
        }
        playingKey = videoKey;
        VideoEntireController.Companion.getInstance().start(videoKey);
    }

    /**
     * Stops the video that plays now, if any.
     */
    public void stopPlay() {
        String key = playingKey;
        playingKey = null;
        if (key != null) {
            VideoEntireController.Companion.getInstance().stop(key);
        }
    }

    /**
     * Stops playback and forgets every registered video, e.g. when the main page is destroyed.
     */
    public void release() {
        stopPlay();
        videoInfos.clear();
    }
}
