/*
 * Takes the address, autoplay flag and start position from the protocol, falling back to an
 * address parsed from the JSON video info, and closes at once when none is found. Playback uses a
 * full-screen VideoView with media controls. The position survives pauses and recreation because
 * onPause records it, onSaveInstanceState stores it and onCreate reads it back.
 */
package com.huawei.appmarket.service.video;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.huawei.appgallery.forum.base.card.bean.VideoInfo;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.video.fullscreen.FullScreenVideoPlayProtocol;

import org.json.JSONObject;

/**
 * 全屏视频页（fullscreenvideoplay.activity）：全屏播放协议中的视频，从给定位置开始。
 * 直接给出地址（卡片里正在播的视频转全屏）或 autoPlay 为 1 时立即播放，否则等用户点播放。
 */
public class FullScreenVideoPlayActivity extends BaseActivity<FullScreenVideoPlayProtocol> {
    private static final String TAG = "FullScreenVideoPlayActivity";

    private VideoView videoView;

    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenVideoPlayProtocol protocol = getProtocol();
        String url = null;
        boolean play = false;
        if (protocol != null && protocol.getRequest() != null) {
            FullScreenVideoPlayProtocol.Request request = protocol.getRequest();
            url = request.getVideoUrl();
            // The play decision comes before the fallback. For example, an empty videoUrl with
            // autoPlay 0 still loads the address from the video info, but the video waits paused
            // at position.
            play = !TextUtils.isEmpty(url) || request.getAutoPlay() == 1;
            position = request.getPosition();
            if (TextUtils.isEmpty(url)) {
                url = parseVideoUrl(request.getVideoInfo());
            }
        }
        if (TextUtils.isEmpty(url)) {
            HiAppLog.e(TAG, "no video url");
            finish();
            return;
        }
        if (savedInstanceState != null) {
            // A saved position wins over the request's, so a recreated page resumes where onPause
            // left off; the request's value is only the default for a missing key.
            position = savedInstanceState.getInt("position", position);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout container = new FrameLayout(this);
        videoView = new VideoView(this);
        container.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(container);

        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(url));
        // Seeking comes before start, so playback begins at position (milliseconds) rather than at
        // zero.
        videoView.seekTo(position);
        if (play) {
            videoView.start();
        }
    }

    /**
     * Returns null for empty info or any parse failure, which onCreate treats as having no
     * address; only the exception's class name is logged.
     */
    private static String parseVideoUrl(String videoInfo) {
        if (TextUtils.isEmpty(videoInfo)) {
            return null;
        }
        try {
            VideoInfo info = new VideoInfo();
            info.fromJson(new JSONObject(videoInfo));
            return info.getVideoUrl_();
        } catch (Exception e) {
            HiAppLog.e(TAG, "parse video info failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // Recorded before pausing, so a later save or resume uses the last played point.
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
