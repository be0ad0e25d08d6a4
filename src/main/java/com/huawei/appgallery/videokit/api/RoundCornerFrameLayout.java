/*
 * Wraps a video view in a frame that inflates a fixed layout holding a background view and a
 * round-corner wrapper, and lets callers put the video view into that wrapper or take it out.
 * Every constructor funnels into the four-argument one, which inflates before returning, so both
 * child references are set before any add or remove call.
 */
package com.huawei.appgallery.videokit.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.videokit.impl.view.VideoRoundCornerLayout;
import com.tortetia.litegames.LayoutIds;
import com.tortetia.litegames.ViewIds;

/**
 * 视频容器，用于隔离视频体验融合化背景融合布局
 */
public class RoundCornerFrameLayout extends FrameLayout {

    private final Context context;

    private View backgroundView;

    private VideoRoundCornerLayout videoRoundCornerWrapper;

    public RoundCornerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument FrameLayout constructor requires API level 21 or later.
     */
    public RoundCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this frame as root attaches the layout's children to it and returns this
        // frame, so the lookups below search the inflated children.
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(getLayoutId(), this);

        backgroundView = frameLayout.findViewById(ViewIds.backgroundView);
        videoRoundCornerWrapper = frameLayout.findViewById(ViewIds.videoRoundCornerWrapper);
    }

    private int getLayoutId() {
        return LayoutIds.roundCornerFrameLayout;
    }

    /**
     * Null views are ignored; a view that already has a parent makes addView throw
     * IllegalStateException, so detach it from any earlier container first.
     */
    public void addVideoView (View videoView) {
        if (videoView == null) {
            return;
        }

        videoRoundCornerWrapper.addView(videoView);
    }

    public void removeVideoView (View videoView) {
        if (videoView == null) {
            return;
        }

        videoRoundCornerWrapper.removeView(videoView);
    }

    @NonNull
    public View getBackgroundView() {
        return backgroundView;
    }

    @NonNull
    public VideoRoundCornerLayout getVideoRoundCornerWrapper() {
        return videoRoundCornerWrapper;
    }
}
