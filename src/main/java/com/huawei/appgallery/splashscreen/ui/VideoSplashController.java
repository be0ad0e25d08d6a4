/*
 * Controls the splash-screen video. After the base class inflates its layout, onInit looks up the
 * toggle area, the play/pause icon and the background image, and a tap on the toggle area flips
 * between playing and paused. The on/off status is read from and written to PlayPositionStore
 * under the current media id, and the video event listener decides whether a play or pause request
 * takes effect. Play state 2 resyncs the toggle with the stored status, and play state 3 hides the
 * background image.
 */
package com.huawei.appgallery.splashscreen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.appgallery.videokit.impl.controller.BaseVideoController;
import com.huawei.appgallery.videokit.impl.util.PlayPositionStore;
import com.tortetia.litegames.ControllerIds;
import com.tortetia.litegames.DrawableIds2;
import com.tortetia.litegames.ResourceIds3;
import com.tortetia.litegames.StringIds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 说明：开屏场景 Controller
 *
 */

public class VideoSplashController extends BaseVideoController implements View.OnClickListener {

    private LinearLayout switchLayout;

    private ImageView playPauseIcon;

    private ImageView backImageView;

    public VideoSplashController(@NotNull Context context) {
        this(context, null);

    }

    public VideoSplashController(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSplashController(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateView() {

    }

    @Override
    protected int getLayoutId() {
        return ResourceIds3.secondaryStyleRes;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The lookups need the inflated controller view; when it is missing, the three fields keep
        // their null defaults.
        if (null == getMControllerView()) {
            return;
        }
        switchLayout = getMControllerView().findViewById(ControllerIds.CONTROL_LAYOUT);
        playPauseIcon = getMControllerView().findViewById(ControllerIds.PLAY_PAUSE_ICON);
        backImageView = getMControllerView().findViewById(ControllerIds.BACK_IMAGE);
        switchLayout.setOnClickListener(this);
    }

    @Override
    @Nullable
    public ImageView getBackImage() {
        return backImageView;
    }

    @Override
    public void onClick(View view) {
        //点击切换播放/暂停状态
        onToggleClicked();
    }

    @Override
    public void setPlayState(int playState) {
        // The base class handles the state first. State 2 then reapplies the stored status, asking
        // the listener to play or pause again.
        super.setPlayState(playState);

        switch (playState) {
            case 2:
                updateToggleState();
                break;
            case 3:
                hideBgImage();
                break;
            default:
                break;
        }
    }

    private void hideBgImage() {
        setBgImageVisibility(View.GONE);
    }

    private void updateToggleState() {
        applyState( isToggleOn());
    }

    /**
     * Statuses -1 and 1 both count as on; any other value, including the 2 written after a pause,
     * counts as off.
     */
    private Boolean isToggleOn() {
        // 获取缓存的状态
        int playStatus = PlayPositionStore.INSTANCE.getPlayStatus(getMediaId());
        return playStatus == -1 || playStatus == 1;
    }

    /**
     * The click flips from the stored status, not from the icon. The store gets 2 or 1 here
     * whatever the listener answers, so the next click flips again from that value.
     */
    private void onToggleClicked() {
        if (isToggleOn()) {
            applyState( false);
            PlayPositionStore.INSTANCE.setPlayStatus(getMediaId(), 2);
        } else {
            PlayPositionStore.INSTANCE.setPlayStatus(getMediaId(), 1);
            applyState( true);
        }
    }

    /**
     * This method changes the store and the icon only when a listener exists and returns true from
     * onPlayRequest or doPause.
     */
    private void applyState(Boolean isToggleOn) {
        if (isToggleOn) {
            if (getVideoEventListener() != null && getVideoEventListener().onPlayRequest()) {
                PlayPositionStore.INSTANCE.setPlayStatus(getMediaId(), 1);
                showStartedIcon();
            }
        } else {
            if (getVideoEventListener() != null && getVideoEventListener().doPause()) {
                PlayPositionStore.INSTANCE.setPlayStatus(getMediaId(), 2);
                showPausedIcon();
            }
        }
    }


    private void showStartedIcon() {
        playPauseIcon.setImageResource(DrawableIds2.STARTED_ICON);
        playPauseIcon.setContentDescription(getContext().getResources().getString(StringIds.STARTED_DESC));
    }

    private void showPausedIcon() {
        playPauseIcon.setImageResource(DrawableIds2.PAUSED_ICON);
        playPauseIcon.setContentDescription(getContext().getResources().getString(StringIds.PAUSED_DESC));
    }

    private void setBgImageVisibility(int visibility) {
        backImageView.setVisibility(visibility);
    }
}
