package com.huawei.appmarket.support.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.videokit.api.VideoEntireController;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.tortetia.litegames.VideoInfo2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the video information that the cards register under their video views' keys, and the key
 * of the video that plays now, so that playback can be stopped when a page goes away. It also
 * follows the list or layout in view and, once scrolling has stopped, plays its first video that is
 * fully in view.
 */
public final class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private final Map<String, VideoInfo2> videoInfos = new ConcurrentHashMap<>();

    private volatile String playingKey;

    private volatile String pausedKey;

    private int scrollState;

    private WeakReference<ViewGroup> container = new WeakReference<>(null);

    private WeakReference<Activity> activity = new WeakReference<>(null);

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
        pausedKey = null;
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

    /**
     * The key of the video that plays now, or null.
     */
    public String getPlayingKey() {
        return playingKey;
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

    /**
     * Remembers the layout or list whose videos auto-play follows.
     */
    public void attach(ViewGroup layout) {
        if (layout != null) {
            container = new WeakReference<>(layout);
        }
    }

    /**
     * Forgets the given layout and stops its playing video.
     */
    public void detach(ViewGroup layout) {
        if (layout != null && layout == container.get()) {
            stopPlay(layout);
            container = new WeakReference<>(null);
        }
    }

    /**
     * Remembers the activity that is now in front; a video of another activity stops.
     */
    public void bindActivity(Activity current) {
        Activity old = activity.get();
        if (old != null && old != current) {
            stopVideo(old);
        }
        activity = new WeakReference<>(current);
    }

    /**
     * Keeps the list's scroll state; auto-play only starts while it is idle (0).
     */
    public void setScrollState(int state) {
        scrollState = state;
    }

    /**
     * Plays the first video under the layout that is fully in view, once scrolling has stopped,
     * and stops the playing one when it has left the view.
     */
    public void autoPlay(ViewGroup layout) {
        if (layout == null) {
            return;
        }
        attach(layout);
        if (scrollState != 0) {
            return;
        }
        WiseVideoView playing = findVideoView(layout, playingKey);
        if (playing != null && isFullyVisible(playing)) {
            return;
        }
        WiseVideoView target = null;
        for (WiseVideoView view : collectVideoViews(layout, new ArrayList<>())) {
            if (isFullyVisible(view)) {
                target = view;
                break;
            }
        }
        if (target == null) {
            if (playing != null) {
                stopPlay();
            }
            return;
        }
        String key = target.getVideoKey();
        play(key, videoInfos.get(key));
    }

    /**
     * Starts auto-play in the layout last attached for the page of the given context.
     */
    public static void autoPlay(Context context) {
        ViewGroup layout = INSTANCE.container.get();
        if (layout != null && (context == null || findActivity(layout.getContext()) == findActivity(context))) {
            INSTANCE.autoPlay(layout);
        }
    }

    /**
     * Stops the playing video when it belongs to the page of the given context.
     */
    public static void stopVideo(Context context) {
        ViewGroup layout = INSTANCE.container.get();
        if (layout == null || context == null || findActivity(layout.getContext()) == findActivity(context)) {
            INSTANCE.stopPlay();
        }
    }

    /**
     * Stops the playing video when its view lies under the given layout.
     */
    public void stopPlay(ViewGroup layout) {
        if (layout != null && findVideoView(layout, playingKey) != null) {
            stopPlay();
        }
    }

    /**
     * Pauses the playing video; {@link #resumePlay()} starts it again.
     */
    public void pause() {
        String key = playingKey;
        if (key != null) {
            pausedKey = key;
            VideoEntireController.Companion.getInstance().pause(key);
        }
    }

    /**
     * Starts again the video that {@link #pause()} paused.
     */
    public void resumePlay() {
        String key = pausedKey;
        pausedKey = null;
        if (key != null && key.equals(playingKey)) {
            VideoEntireController.Companion.getInstance().start(key);
        }
    }

    /**
     * Whether a video view lies under the layout, so auto-play has something to do there.
     */
    public boolean hasVideoIn(ViewGroup layout) {
        return layout != null && !collectVideoViews(layout, new ArrayList<>()).isEmpty();
    }

    /**
     * Whether the video that plays under the layout is no longer fully in view.
     */
    public boolean isPlayerOutOfView(ViewGroup layout) {
        WiseVideoView playing = layout == null ? null : findVideoView(layout, playingKey);
        return playing != null && !isFullyVisible(playing);
    }

    /**
     * Whether one of the given views shows the video that plays now.
     */
    public boolean isPlaying(List<WiseVideoView> views) {
        String key = playingKey;
        if (views == null || key == null) {
            return false;
        }
        for (WiseVideoView view : views) {
            if (view != null && key.equals(view.getVideoKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the playing video when less than half of it is left in the visible height of its card.
     */
    public void updateVisibleHeight(int visibleHeight) {
        ViewGroup layout = container.get();
        WiseVideoView playing = layout == null ? null : findVideoView(layout, playingKey);
        if (playing != null && visibleHeight < playing.getHeight() / 2) {
            stopPlay();
        }
    }

    private static boolean isFullyVisible(View view) {
        Rect rect = new Rect();
        return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(rect)
                && rect.height() >= view.getHeight() && rect.width() >= view.getWidth();
    }

    private static WiseVideoView findVideoView(ViewGroup layout, String videoKey) {
        if (videoKey == null) {
            return null;
        }
        for (WiseVideoView view : collectVideoViews(layout, new ArrayList<>())) {
            if (videoKey.equals(view.getVideoKey())) {
                return view;
            }
        }
        return null;
    }

    private static List<WiseVideoView> collectVideoViews(ViewGroup layout, List<WiseVideoView> out) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof WiseVideoView) {
                out.add((WiseVideoView) child);
            } else if (child instanceof ViewGroup) {
                collectVideoViews((ViewGroup) child, out);
            }
        }
        return out;
    }

    private static Activity findActivity(Context context) {
        Context ctx = context;
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }
}
