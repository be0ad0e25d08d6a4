/*
 * Shows loading progress as a disabled seek bar plus a percentage label, using the large layout
 * when ScreenUtils reports a large screen. The view listens to LoadingProgressManager only while
 * attached to a window and pushes each value into both widgets. The thumb runs a frame animation
 * from construction until detach, when a static drawable replaces it.
 */
package com.huawei.fastapp.app.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;

import com.huawei.fastapp.R;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.module.cover.LoadingProgressManager;
import com.huawei.fastapp.utils.ScreenUtils;

public class FastAppRpkLoadingProgressBar extends FrameLayout {
    private static final String TAG = "FastAppRpkLoadingProgressBar";

    private AppCompatSeekBar seekBar;

    private TextView percentText;

    private TextView hintText;

    private AnimationDrawable thumbAnimation;

    /**
     * Held as one final instance so the same object is passed to both the add call on attach and
     * the remove call on detach.
     */
    private final LoadingProgressManager.OnProgressChangeListener progressListener =
            progress -> FastAppRpkLoadingProgressBar.this.updateProgress(progress);

    public FastAppRpkLoadingProgressBar(Context context) {
        this(context, null);
    }

    public FastAppRpkLoadingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastAppRpkLoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        FastLogUtils.i(TAG, "initView");
        int resId = ScreenUtils.isLargeScreen(getContext()) ? R.layout.rpk_loading_progress_bar_large
                : R.layout.rpk_loading_progress_bar;
        View.inflate(getContext(), resId, this);
        seekBar = findViewById(R.id.loading_seek_bar);
        percentText = findViewById(R.id.loading_percent_text);
        hintText = findViewById(R.id.loading_hint_text);
        // Disabled so the user cannot drag the thumb and progress changes only through
        // updateProgress; the null checks cover a layout without the view.
        if (seekBar != null) {
            seekBar.setEnabled(false);
            seekBar.setProgress(0);
        }
        startThumbAnimation();
    }

    private void updateProgress(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
        if (percentText != null) {
            // Writes the raw value with a percent sign, so 42 becomes "42%", without rescaling
            // against the seek bar maximum.
            percentText.setText(progress + "%");
        }
    }

    public void startThumbAnimation() {
        if (seekBar != null) {
            // A new drawable is loaded on each call, and it is stored in thumbAnimation and
            // started only when it is an AnimationDrawable.
            Drawable thumbDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.loading_thumb_animation,
                getContext().getTheme());
            seekBar.setThumb(thumbDrawable);
            Drawable thumb = seekBar.getThumb();
            if (thumb instanceof AnimationDrawable) {
                thumbAnimation = (AnimationDrawable) seekBar.getThumb();
                thumbAnimation.start();
            }
        }
    }

    public void stopThumbAnimation() {
        // thumbAnimation stays null if the thumb never was an AnimationDrawable; then only the
        // static thumb is applied.
        if (thumbAnimation != null) {
            thumbAnimation.stop();
        }
        if (seekBar != null) {
            seekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.loading_thumb_static,
                getContext().getTheme()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so updates reach this view only while
        // it is attached.
        LoadingProgressManager.getInstance().addProgressChangeListener(progressListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LoadingProgressManager.getInstance().removeProgressChangeListener(progressListener);
        stopThumbAnimation();
    }

}
