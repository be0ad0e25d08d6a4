/*
 * Landscape variant of the slide video controller: it looks up the full-screen info views and
 * download button that the parent's bindCardData and onClick use, and shows the landscape
 * description layout instead of the portrait one. After each rotation it pads the landscape
 * controls away from a saved display cutout, but only when the window lays out under the status
 * bar.
 */
package com.huawei.gamebox.service.store.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CutoutHelper;
import com.tortetia.litegames.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LiteGameLandHorizontalSlideVideoController extends LiteGameHorizontalSlideVideoController {

    private View landControlView;

    public LiteGameLandHorizontalSlideVideoController(@NotNull Context context) {
        this(context, null);
    }

    public LiteGameLandHorizontalSlideVideoController(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiteGameLandHorizontalSlideVideoController(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void showDescLayout() {
        setViewVisibility(landDescLayout, View.VISIBLE);
        setViewVisibility(portDescLayout, View.GONE);
    }

    /**
     * Runs after super.onCreateView so stubLayout is set; the icon and download button clicks
     * reach the parent's onClick, which sends them to onNormalScreenExit.
     */
    @Override
    public void onCreateView() {
        super.onCreateView();

        this.fullItemIcon = stubLayout.findViewById(R.id.slide_video_full_item_icon);
        this.memoText = stubLayout.findViewById(R.id.slide_video_full_item_memo);
        this.nameText = stubLayout.findViewById(R.id.slide_video_full_item_name);
        this.tagNameText = stubLayout.findViewById(R.id.slide_video_full_item_tagName);
        this.scoreText = stubLayout.findViewById(R.id.slide_video_full_item_scoring);
        this.downloadButton = stubLayout.findViewById(R.id.slide_video_full_land_open_btn);
        this.fastAppIcon = stubLayout.findViewById(R.id.full_item_fastappicon);

        landControlView = stubLayout.findViewById(R.id.land_control);
        this.fullItemIcon.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    /**
     * A saved cutout height of -1 means none. Example: height 80 at rotation 90 pads 80 on the
     * left and at 270 pads it on the right; other angles clear the padding. If any condition
     * fails, the padding is left unchanged.
     */
    @Override
    public void setControllerRotation(float rotation) {
        super.setControllerRotation(rotation);
        int savedCutoutHeight = CutoutHelper.getInstance().getSavedCutoutHeight(getMContext());
        boolean hasCutout = savedCutoutHeight != -1;

        boolean isFlagLayoutFullscreen = isFlagLayoutFullscreen();

        AppLogger2.logInfo("LiteGameHorizontalSlideVideoController",
                "setControllerRotation rotation: " + rotation + ", cutoutHeight: " + savedCutoutHeight +
                        ", isFlagLayoutFullscreen: " + isFlagLayoutFullscreen);

        // Keep the controls clear of the display cutout on the side it ends up after rotation
        if (landControlView != null && isFlagLayoutFullscreen && hasCutout) {
            // The small tolerance compares float angles without relying on exact equality.
            if (Math.abs(rotation - 90f) < 1e-6f) {
                landControlView.setPadding(savedCutoutHeight, 0,0,0);
            } else if (Math.abs(rotation - 270f) < 1e-6f) {
                landControlView.setPadding(0, 0, savedCutoutHeight, 0);
            } else {
                landControlView.setPadding(0, 0, 0, 0);
            }

        }

    }

    /**
     * False when there is no current activity; otherwise it tests SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
     * on that activity's decor view.
     */
    private boolean isFlagLayoutFullscreen() {
        Activity activity = AbstractBaseActivity.getCurrentActivity();
        if (activity == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        return (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }
}
