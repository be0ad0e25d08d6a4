package com.huawei.appmarket.support.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.videokit.api.VideoEntireController;
import com.huawei.appgallery.videokit.api.VideoEntireObserver;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appgallery.videokit.impl.eventbus.StateInfoMessage;
import com.huawei.appmarket.support.video.control.CardVideoBaseInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the videos of the card lists: the base and report information the cards register under
 * their video keys, the video views of the list shown now and the video that acts now, so that
 * pages can start auto-play, pause, release and leave full screen. Playing itself goes through
 * {@link VideoPlayerManager}.
 */
public final class CardVideoManager {
    private static final CardVideoManager INSTANCE = new CardVideoManager();

    private static final int VIEW_STATE_FULL_SCREEN = 11;

    private final Map<String, CardVideoBaseInfo> baseInfos = new ConcurrentHashMap<>();

    private final Map<String, Object> playerInfos = new ConcurrentHashMap<>();

    private final List<WeakReference<WiseVideoView>> playerViews = new ArrayList<>();

    private volatile String currentKey;

    private CardVideoManager() {
    }

    public static CardVideoManager getInstance() {
        return INSTANCE;
    }

    public void setVideoBaseInfo(String videoKey, CardVideoBaseInfo baseInfo) {
        if (videoKey != null && baseInfo != null) {
            baseInfos.put(videoKey, baseInfo);
        }
    }

    public CardVideoBaseInfo getVideoBaseInfo(String videoKey) {
        return videoKey == null ? null : baseInfos.get(videoKey);
    }

    /**
     * Registers the playing or report information of the card's video under its key.
     */
    public void putPlayerInfo(String videoKey, Object playerInfo) {
        if (videoKey != null && playerInfo != null) {
            playerInfos.put(videoKey, playerInfo);
        }
    }

    /**
     * Makes the activity whose list registers the one in front; videos of another stop.
     */
    public void registerEventBus(Activity current) {
        VideoPlayerManager.getInstance().bindActivity(current);
    }

    /**
     * Collects the video views of the list, so that the current one can be found, and starts
     * auto-play in it.
     */
    public void getAllPlayerView(ViewGroup listView) {
        if (listView == null) {
            return;
        }
        synchronized (playerViews) {
            playerViews.clear();
            collect(listView);
        }
        VideoPlayerManager.getInstance().autoPlay(listView);
    }

    /**
     * Starts auto-play in the list once its views have been laid out.
     */
    public void delayStartAutoPlay(final ViewGroup listView) {
        if (listView != null) {
            listView.post(() -> getAllPlayerView(listView));
        }
    }

    public void onScrolled(int scrollState) {
        VideoPlayerManager.getInstance().setScrollState(scrollState);
    }

    /**
     * A state message of a video makes it the current one.
     */
    public void onVideoStateMessage(StateInfoMessage message, boolean fromBuoy) {
        if (message != null && message.getVideoKey() != null) {
            currentKey = message.getVideoKey();
        }
    }

    /**
     * The view of the video that acts now, if it is in the list last collected.
     */
    public WiseVideoView getCurrentVideoView() {
        String key = currentKey;
        if (key == null) {
            key = VideoPlayerManager.getInstance().getPlayingKey();
        }
        if (key == null) {
            return null;
        }
        synchronized (playerViews) {
            for (WeakReference<WiseVideoView> ref : playerViews) {
                WiseVideoView view = ref.get();
                if (view != null && key.equals(view.getVideoKey())) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Pauses the video that plays in full screen or in the list.
     */
    public void fullPlayPause() {
        VideoPlayerManager.getInstance().pause();
    }

    /**
     * Stops the playing video and forgets the collected views.
     */
    public void forceReleaseVideoPlayer() {
        VideoPlayerManager.getInstance().stopPlay();
        currentKey = null;
        synchronized (playerViews) {
            playerViews.clear();
        }
    }

    /**
     * Leaves full screen when the current video is in it.
     *
     * @return true when the back press was used for that
     */
    public boolean onBackPressed() {
        String key = currentKey;
        if (key == null) {
            key = VideoPlayerManager.getInstance().getPlayingKey();
        }
        if (key != null && VideoEntireObserver.Companion.getInstance().getViewState(key) == VIEW_STATE_FULL_SCREEN) {
            VideoEntireController.Companion.getInstance().exitFullScreen(key);
            return true;
        }
        return false;
    }

    private void collect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WiseVideoView) {
                playerViews.add(new WeakReference<>((WiseVideoView) child));
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child);
            }
        }
    }
}
