/*
 * Drives the portrait-layout slide transition that moves a video between its inline slot and a
 * full-screen container, building on LiteGameHorizontalSlideVideoController. onPlayerAttached
 * records the controller's screen position and size in four fields, which stay 0 until it runs.
 * onContentAttached uses those fields to place the video wrapper in the full-screen container at
 * the same spot and size. The enter animator interpolates from those saved bounds to the target
 * view, and the exit animator interpolates from the wrapper's current bounds back to them. Each
 * animator method returns four unstarted animators for the caller to play, and onCreateView binds
 * the portrait views from stubLayout.
 */
package com.huawei.gamebox.service.store.video;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.framework.widget.MaskImageView;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.videokit.api.RoundCornerFrameLayout;
import com.huawei.appgallery.videokit.impl.render.VideoRenderer;
import com.huawei.appgallery.videokit.impl.view.VideoRoundCornerLayout;
import com.huawei.appmarket.component.buoywindow.util.DisplayUtil;
import java.util.ArrayList;
import com.tortetia.litegames.R;
import com.tortetia.litegames.SystemBarUtil;

import org.jetbrains.annotations.NotNull;

public class LiteGamePortHorizontalSlideVideoController extends LiteGameHorizontalSlideVideoController {

    //全屏前，视频控制器在屏幕上的位置
    private int screenX = 0;
    private int screenY = 0;
    //全屏前，视频控制器本身size，以便退出全屏时恢复
    private int originWidth = 0;
    private int originHeight = 0;

    public LiteGamePortHorizontalSlideVideoController(@NotNull Context context) {
        this(context, null);
    }

    public LiteGamePortHorizontalSlideVideoController(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiteGamePortHorizontalSlideVideoController(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onContentAttached(RoundCornerFrameLayout contentView, @NotNull ViewGroup fullScreenContainer) {
        super.onContentAttached(contentView, fullScreenContainer);
        // With no content view there is nothing to place, though the superclass call above has
        // already run.
        if (contentView == null) return;
        // The container's screen coordinates turn the saved screen position into margins relative
        // to the container.
        int[] locationOnScreen = {0, 0};
        fullScreenContainer.getLocationOnScreen(locationOnScreen);
        int containerScreenX = locationOnScreen[0];
        int containerScreenY = locationOnScreen[1];

        //把视频容器放回全屏前控制器所在的位置和大小
        VideoRoundCornerLayout videoRoundCornerLayout = contentView.getVideoRoundCornerWrapper();
        ViewGroup.LayoutParams layoutParams = videoRoundCornerLayout.getLayoutParams();
        // The size captured in onPlayerAttached is restored so the wrapper starts out the same
        // size as the inline controller.
        layoutParams.height = originHeight;
        layoutParams.width = originWidth;
        // Margins are set only for margin-aware params. For example, a controller saved at (0,
        // 600) in a container at (0, 72) gives marginStart 0 and topMargin 528, which puts the
        // wrapper exactly over the inline video.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(screenX - containerScreenX);
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = screenY - containerScreenY;
        }
        videoRoundCornerLayout.setLayoutParams(layoutParams);
        // Requests a new layout pass on the content view so the updated wrapper params take
        // effect.
        contentView.requestLayout();
    }

    @Override
    public void onPlayerAttached() {
        super.onPlayerAttached();
        // In play state 11 the position and size saved earlier are kept rather than overwritten.
        if (getMCurrentPlayState() == 11) {
            return;
        }
        int[] locationOnScreen = {0, 0};
        // This is the controller's absolute screen position, from which onContentAttached and both
        // animator methods subtract other screen positions.
        this.getLocationOnScreen(locationOnScreen);
        this.screenX = locationOnScreen[0];
        this.screenY = locationOnScreen[1];

        this.originWidth = this.getWidth();
        this.originHeight = this.getHeight();
    }

    @Nullable
    @Override
    public ArrayList<Animator> getEnterAnimator(@Nullable RoundCornerFrameLayout contentView,
                                         @NotNull View srvStubTargetView,
                                         @Nullable VideoRenderer videoRenderer) {
        // Without a content view there is nothing to animate, so the caller gets null instead of a
        // list.
        if (contentView == null) return null;
        int[] locationOnScreen = {0, 0};
        srvStubTargetView.getLocationOnScreen(locationOnScreen);
        int aimX = locationOnScreen[0];
        int aimY = locationOnScreen[1];

        SlideTransitionUtils.LayoutBounds from = new SlideTransitionUtils.LayoutBounds();
        from.width = originWidth;
        from.height = originHeight;
        from.locationX = screenX;
        from.locationY = screenY;
        // Start margins place the wrapper over the inline controller relative to the target. For
        // example, saved (40, 900) with the target at (0, 0) starts at margins 40 and 900.
        from.marginStart = screenX - aimX;
        from.marginTop = screenY - aimY;

        SlideTransitionUtils.LayoutBounds to = new SlideTransitionUtils.LayoutBounds();
        to.width = srvStubTargetView.getWidth();
        to.height = srvStubTargetView.getHeight();
        to.locationX = aimX;
        to.locationY = aimY;
        // End margins of 0 put the wrapper on the target view's top-left corner, at the target's
        // width and height.
        to.marginStart = 0;
        to.marginTop = 0;

        VideoRoundCornerLayout videoRoundCornerLayout = contentView.getVideoRoundCornerWrapper();
        // When this animator ends, createBoundsAnimator sets the wrapper's width and height to
        // MATCH_PARENT.
        Animator videoWrapperBounds = SlideTransitionUtils.createBoundsAnimator(videoRoundCornerLayout, from, to, 250);
        if (videoRenderer != null) {
            ((ValueAnimator) videoWrapperBounds).addUpdateListener(animation -> {
                float animatedFraction = (float) animation.getAnimatedValue();
                if (animatedFraction < 0.5) {
                    videoRenderer.setCenterCrop(true);
                } else {
                    videoRenderer.setCenterCrop(false);
                    videoRenderer.start();
                }
            });
        }

        ValueAnimator backgroundAnimator = SlideTransitionUtils.createAlphaAnimator(contentView.getBackgroundView(), 0f, 1f, 250);
        Context context = getContext();
        // System bars are tinted only when the context is an Activity. Each frame paints both bars
        // black at the background's current alpha, so 0.5 gives 0x7F000000.
        if (context instanceof Activity) {
            backgroundAnimator.addUpdateListener(animation -> {
                float animatedFraction = (float) animation.getAnimatedValue();
                int color = SlideTransitionUtils.withAlpha(animatedFraction, Color.BLACK);
                SlideTransitionUtils.setSystemBarColors((Activity) context, color, color);
            });
        }

        //入场过程中圆角逐渐变小到0
        int originRadius = DisplayUtil.dpToPx(getMContext(), 16);
        videoRoundCornerLayout.setRadius(originRadius);
        // The radius shrinks over 200 ms after a 50 ms delay, so it reaches 0 at 250 ms, together
        // with the bounds animation.
        Animator videoWrapperRadius = SlideTransitionUtils.createRadiusAnimator(videoRoundCornerLayout, originRadius, 0, 200);
        videoWrapperRadius.setStartDelay(50);
        View bottomInfoArea = stubLayout.findViewById(R.id.land_control);
        // The area is hidden up front because a delayed ValueAnimator writes no value until its
        // delay passes; without this the area would show fully opaque for the first 100 ms.
        bottomInfoArea.setAlpha(0f);
        Animator bottomInfoAlphaAnimator = SlideTransitionUtils.createAlphaAnimator(bottomInfoArea, 0f, 1f, 150);
        bottomInfoAlphaAnimator.setStartDelay(100);
        // The list imposes no sequencing. The start delays line the animators up so that all four
        // end at 250 ms if they are started together.
        ArrayList<Animator> animatorSet = new ArrayList<>();
        animatorSet.add(videoWrapperBounds);
        animatorSet.add(backgroundAnimator);
        animatorSet.add(videoWrapperRadius);
        animatorSet.add(bottomInfoAlphaAnimator);
        return animatorSet;
    }

    @Nullable
    @Override
    public ArrayList<Animator> getExitAnimator(@Nullable RoundCornerFrameLayout contentView, @NotNull View srvStubTargetView, @Nullable VideoRenderer videoRenderer) {
        if (contentView == null) return null;
        VideoRoundCornerLayout videoRoundCornerLayout = contentView.getVideoRoundCornerWrapper();
        int[] locationOnScreen = {0, 0};
        // Unlike the enter case, the start here is the wrapper's current on-screen spot and size
        // with start margins of 0, so margins are measured from where the wrapper sits now.
        videoRoundCornerLayout.getLocationOnScreen(locationOnScreen);
        //从视频容器当前的位置和大小开始
        SlideTransitionUtils.LayoutBounds from = new SlideTransitionUtils.LayoutBounds();
        from.width = videoRoundCornerLayout.getWidth();
        from.height = videoRoundCornerLayout.getHeight();
        from.locationX = locationOnScreen[0];
        from.locationY = locationOnScreen[1];
        from.marginStart = 0;
        from.marginTop = 0;

        //退出时回到全屏前的位置和大小
        SlideTransitionUtils.LayoutBounds to = new SlideTransitionUtils.LayoutBounds();
        to.width = originWidth;
        to.height = originHeight;
        to.locationX = screenX;
        to.locationY = screenY;
        // For example, a wrapper now at (0, 0) and a saved position of (40, 900) give end margins
        // 40 and 900, landing it back over the inline controller.
        to.marginStart = screenX - from.locationX;
        to.marginTop = screenY - from.locationY;

        // completedLayout is hidden before the exit animators are built.
        setViewVisibility(completedLayout, GONE);

        //Layout Bounds 动画
        Animator videoWrapperBounds = SlideTransitionUtils.createBoundsAnimator(videoRoundCornerLayout, from, to, 250);
        if (videoRenderer != null) {
            ((ValueAnimator) videoWrapperBounds).addUpdateListener(animation -> {
                float animatedFraction = (float) animation.getAnimatedValue();
                // This mirrors the enter case: start() is called on each frame of the first half,
                // then center-crop is switched on for the second half.
                if (animatedFraction < 0.5) {
                    videoRenderer.start();
                } else {
                    videoRenderer.setCenterCrop(true);
                }
            });
        }

        ValueAnimator backgroundAnimator = SlideTransitionUtils.createAlphaAnimator(contentView.getBackgroundView(), 1f, 0f, 250);
        Context context = getContext();
        if (context instanceof Activity) {
            // The flag is read once, when the animator is built; if SystemBarUtil.isColorFixed()
            // returns true, the listener leaves the bar colors alone.
            boolean handleAlpha = SystemBarUtil.isColorFixed();
            backgroundAnimator.addUpdateListener(animation -> {
                float animatedFraction = (float) animation.getAnimatedValue();
                if (!handleAlpha) {
                    int color = SlideTransitionUtils.withAlpha(animatedFraction, Color.BLACK);
                    SlideTransitionUtils.setSystemBarColors((Activity) context, color, color);
                }
            });
        }

        int originRadius = DisplayUtil.dpToPx(getMContext(), 16);
        videoRoundCornerLayout.setRadius(originRadius);
        // The radius grows from 0 to 16 dp over 200 ms with no delay, so it ends 50 ms before the
        // bounds animation.
        Animator videoWrapperRadius = SlideTransitionUtils.createRadiusAnimator(videoRoundCornerLayout, 0, originRadius, 200);

        View bottomInfoArea = stubLayout.findViewById(R.id.land_control);
        // Full opacity is forced so the 150 ms fade-out always starts from 1.
        bottomInfoArea.setAlpha(1f);
        Animator bottomInfoAlphaAnimator = SlideTransitionUtils.createAlphaAnimator(bottomInfoArea, 1f, 0f, 150);

        ArrayList<Animator> animatorSet = new ArrayList<>();
        animatorSet.add(videoWrapperBounds);
        animatorSet.add(backgroundAnimator);
        animatorSet.add(videoWrapperRadius);
        animatorSet.add(bottomInfoAlphaAnimator);
        return animatorSet;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        // Points the inherited view fields at the portrait-layout views found in stubLayout.
        this.fullItemIcon = (MaskImageView) stubLayout.findViewById(R.id.slide_video_port_item_icon);
        this.memoText = (TextView) stubLayout.findViewById(R.id.slide_video_port_item_memo);
        this.nameText = (TextView) stubLayout.findViewById(R.id.slide_video_port_item_name);
        this.tagNameText = (TextView) stubLayout.findViewById(R.id.slide_video_port_item_tagName);
        this.scoreText = (TextView) stubLayout.findViewById(R.id.slide_video_port_item_scoring);
        this.downloadButton = (DownloadButton) stubLayout.findViewById(R.id.slide_video_full_port_open_btn);
        this.fastAppIcon = (ImageView) stubLayout.findViewById(R.id.port_item_fastappicon);
        this.landInfoLayout = (RelativeLayout) stubLayout.findViewById(R.id.port_bottom_desc_area);
        this.bottomPanel = (LinearLayout) stubLayout.findViewById(R.id.slide_video_full_port_open_btn_area);
        // Clicks on the icon, the button and the panel are all handled by this controller as their
        // click listener.
        fullItemIcon.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        bottomPanel.setOnClickListener(this);
    }

}
