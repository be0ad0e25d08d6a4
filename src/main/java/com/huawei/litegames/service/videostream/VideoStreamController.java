/*
 * Keeps one active video view for a scrolling video stream and drives it through the shared video
 * controller. startPlayVideo reads the video key under the item's video view. When that key
 * differs from the bound one, it records the position and source id, stops the previous view,
 * starts the new one in loop mode and reports the scroll direction. onStop pauses the current
 * video unless the play button is activated, and remembers that it did so, so onStart can resume.
 * releaseVideo and releaseVideoPlayer stop the current video and drop the reference; all state
 * lives in the four instance fields.
 */
package com.huawei.litegames.service.videostream;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.appgallery.videokit.api.VideoEntireController;
import com.huawei.appgallery.videokit.api.VideoInfoStore;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appgallery.videokit.impl.util.PlayPositionStore;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.gamebox.service.store.bean.HorizontalSlideVideoItemCardBean;
import com.huawei.gamebox.service.store.video.PetalVideoStreamCardController;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 视频流控制类. 具体实现播放和暂停的控制.
 */
public class VideoStreamController {
    private static final String TAG = "VideoStreamController";

    /**
     * View currently bound for playback. It is null until the first successful start and after a
     * release, and every public method checks it before use.
     */
    private WiseVideoView videoView = null;
    /**
     * Set to true only when onStop paused playback itself. onStart resumes only in that case, so a
     * video the user paused stays paused.
     */
    private boolean paused = false;
    /**
     * Id used for preloading. It is only replaced by a non-empty value, so an empty sourceId keeps
     * the previous one.
     */
    private String sourceId = null;
    /**
     * Position of the last started item, or -1 when none. startPlayVideo compares it with the new
     * position to find the scroll direction it reports.
     */
    private int playIndex = -1;

    /**
     * 从video card参数中. 找到播放器VideoView的key(videoKey).
     */
    private CharSequence findVideoKey(View item) {
        // Returns null when the item has no video view, and startPlayVideo treats that like an
        // empty key.
        if (item == null || item.findViewById(R.id.video_stream_video_item) == null) {
            return null;
        }
        WiseVideoView videoView = item.findViewById(R.id.video_stream_video_item);
        return videoView.getVideoKey();
    }

    private void hideBackImageIfPlaying() {
        // 获取封面图
        ImageView backImage = videoView.getBackImage();
        //获取backImage失败
        if (backImage == null) {
            return;
        }

        //判断视频是否正在播放
        ArrayList<WiseVideoView> videoViewList = new ArrayList<>();
        videoViewList.add(videoView);

        // Reads the play state cached for this key. Values 3 and 7 count as playing, in addition
        // to the manager's own check.
        int playState = VideoInfoStore.Companion.getInstance().getFirstInt(videoView.getVideoKey());
        boolean isPlaying = (playState == 3 || playState == 7);
        // Either check hides the cover image. It is only touched while still visible, so the log
        // line appears once per change.
        if (VideoPlayerManager.getInstance().isPlaying(videoViewList) || isPlaying) {
            if (backImage.getVisibility() == View.VISIBLE) {
                backImage.setVisibility(View.GONE);
                AppLogger2.logInfo(TAG, "videoPlayer is running, reset backImage visibility gone");
            }
        }
    }

    private void initVideoPlayer(int pos, View item, String sourceId) {
        if (item == null) {
            return;
        }
        WiseVideoView videoView = item.findViewById(R.id.video_stream_video_item);
        if (videoView == null) {
            return;
        }
        // Empty ids never overwrite a known source id.
        if (!TextUtils.isEmpty(sourceId) && !sourceId.equals(this.sourceId)) {
            this.sourceId = sourceId;
        }

        playIndex = pos;

        // Loop mode and the cached value 11 are written for the new key before the old view is
        // swapped out.
        VideoEntireController.Companion.getInstance().setMediaPlayerLoop(videoView.getVideoKey(), true);
        VideoInfoStore.Companion.getInstance().putFirstInt(videoView.getVideoKey(), 11);

        // Stops the previously bound video when it is a different view instance.
        replaceVideoView(videoView);
        AppLogger2.logInfo(TAG, "initVideoPlayer:" + pos);
    }

    private void prepareVideo(String detailId) {
        // An empty id skips preloading.
        if (!TextUtils.isEmpty(detailId)) {
            VideoEntireController.Companion.getInstance().preLoadVideo(detailId, ApplicationWrapper.getInstance().getContext());
        }
    }

    /**
     * 上报滑动行为.
     */
    private void reportVideoOperation(String currentAppId, String detailId, String action, String videoId) {
        // LinkedHashMap sends the parameters in the order they were inserted.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("detailid", detailId);
        params.put("appid", currentAppId);
        params.put("opr", action);
        params.put("videoid", videoId);
        AnalyticsApi.onEvent("1390100104", params);
    }

    private void replaceVideoView(WiseVideoView videoView) {
        // This compares references, so binding the same view instance again does not stop it.
        if (this.videoView != null && this.videoView != videoView) {
            VideoEntireController.Companion.getInstance().stop(this.videoView.getVideoKey());
        }

        this.videoView = videoView;
    }

    /**
     * 恢复之前暂停的视频.
     */
    public void onStart() {
        if (videoView == null) {
            return;
        }
        // Preloading runs on every start, even when nothing is resumed.
        prepareVideo(sourceId);

        if (paused) {
            VideoEntireController.Companion.getInstance().start(videoView.getVideoKey());
            AppLogger2.logInfo(TAG, "onStart start:" + videoView.getVideoKey());
        }
    }

    /**
     * 重要的中间控制, 控制播放和停止
     */
    public void onStop() {
        if (videoView == null) {
            return;
        }
        // The activated state of the centre play button is taken as the user's own pause.
        ImageView playButton = videoView.findViewById(R.id.petal_center_play);
        if (playButton == null) {
            return;
        }
        boolean isPaused = playButton.isActivated();
        AppLogger2.logInfo(TAG, "playButton.isUserPaused:" + isPaused);
        // If the button is not activated, the video is paused here and paused becomes true. If it
        // is activated, nothing is called and paused becomes false, so onStart will not resume it.
        if (!isPaused) {
            VideoEntireController.Companion.getInstance().pause(videoView.getVideoKey());
            AppLogger2.logInfo(TAG, "onStop pause:" + videoView.getVideoKey());
            paused = true;
        } else {
            paused = false;
        }
    }

    /**
     * 释放视频.
     */
    public void releaseVideo() {
        if (videoView != null) {
            AppLogger2.logInfo(TAG, "releaseVideo:" + videoView.getVideoKey());
            VideoEntireController.Companion.getInstance().stop(videoView.getVideoKey());
        }
        // The reference and index reset even when no view was bound, so the next start reports no
        // direction.
        videoView = null;
        playIndex = -1;
    }

    /**
     * 销毁播放器
     */
    public void releaseVideoPlayer(int pos, View data) {
        // Stops only when the released item holds the bound video. Unlike releaseVideo, this keeps
        // playIndex.
        if (videoView != null && TextUtils.equals(videoView.getVideoKey(), findVideoKey(data))) {
            AppLogger2.logInfo(TAG, "releaseVideoPlayer:" + pos + ", VideoKey:" + videoView.getVideoKey());
            VideoEntireController.Companion.getInstance().stop(videoView.getVideoKey());
            videoView = null;
        }
    }

    /**
     * 开始播放.
     * 根据VideoKey找到底层执行播放动作的View, 然后进行播放.
     *
     * @param pos
     *            pos当前播放的位置
     * @param item
     *            当前view对象
     */
    public void startPlayVideo(int pos, View item, String sourceId) {
        CharSequence videoKey = findVideoKey(item);
        if (TextUtils.isEmpty(videoKey)) {
            AppLogger2.logInfo(TAG, "startPlayVideo videoKey is empty.");
            return;
        }
        // The same key means this item is already bound, so only the cover image is fixed and
        // nothing restarts.
        if (videoView != null && TextUtils.equals(videoView.getVideoKey(), videoKey)) {
            AppLogger2.logInfo(TAG, "startPlayVideo same videoKey: " + videoKey);
            hideBackImageIfPlaying();
            return;
        }
        String action = null;
        // Example: previous 2 and new 3 give "1", previous 3 and new 2 give "0". An equal index,
        // or no previous start, leaves action null and nothing is reported.
        if (-1 != playIndex) {
            if (playIndex < pos) {
                action = "1";
            } else if (playIndex > pos) {
                action = "0";
            }
        }
        // 初始化相关变量. 包括 playIndex, sourceId 和 videoView.
        initVideoPlayer(pos, item, sourceId);

        // videoView is the item's view unless initVideoPlayer returned early.
        if (item != null && videoView != null) {
            prepareVideo(sourceId);

            HorizontalSlideVideoItemCardBean card = PetalVideoStreamCardController.getCardBean(videoView);
            if (card != null && !TextUtils.isEmpty(action)) {
                reportVideoOperation(card.getAppid_(), card.getDetailId_(), action, card.getVideoId_());
            }

            // The saved position is reset to 0, so the newly reached video plays from its start.
            PlayPositionStore.INSTANCE.savePlayPosition(item.getContext(), videoView.getMediaId(), 0, false);

            // Loop mode is set again after start, repeating what initVideoPlayer already wrote for
            // this key.
            VideoEntireController.Companion.getInstance().start(videoView.getVideoKey());
            VideoEntireController.Companion.getInstance().setMediaPlayerLoop(videoView.getVideoKey(), true);

            AppLogger2.logInfo(TAG, "startPlayVideo:" + pos + ", videoKey:" + videoView.getVideoKey());
        }
    }
}
