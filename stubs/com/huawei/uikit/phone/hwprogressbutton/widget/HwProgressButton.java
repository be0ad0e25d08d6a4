// Stand-in for the UI widget SDK's HwProgressButton: a button that is a horizontal ProgressBar
// with a text over it; the bar shows progress from 0 to 100.
package com.huawei.uikit.phone.hwprogressbutton.widget;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.huawei.uikit.hwtextview.widget.HwTextView;

public class HwProgressButton extends FrameLayout {
    private final ProgressBar progressBar;
    private final HwTextView percentage;

    public HwProgressButton(Context context) {
        this(context, null);
    }

    public HwProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        percentage = new HwTextView(context);
        percentage.setGravity(Gravity.CENTER);
        percentage.setSingleLine();
        addView(percentage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public HwTextView getPercentage() {
        return percentage;
    }

    /** Shows progress (0..100); a negative value empties the bar. */
    public void setProgress(int progress) {
        progressBar.setProgress(Math.max(0, Math.min(100, progress)));
    }

    /** The progress the bar shows now (0..100). */
    public int getProgress() {
        return progressBar.getProgress();
    }

    public void incrementProgressBy(int diff) {
        progressBar.incrementProgressBy(diff);
    }

    /** Empties the bar, so the next progress starts from 0. */
    public void resetUpdate() {
        progressBar.setProgress(0);
    }

    public void setProgressButtonBackgroundDrawable(Drawable drawable) {
        setBackground(drawable);
    }

    public void setProgressBarBackgroundDrawable(Drawable drawable) {
        progressBar.setProgressDrawable(drawable);
    }

    public Drawable getProgressBarBackgroundDrawable() {
        return progressBar.getProgressDrawable();
    }

    /** The drawable the bar draws its progress with (the same for every state here). */
    protected Drawable getProgressButtonDrawable(int state) {
        return progressBar.getProgressDrawable();
    }

    /** Rounds the button's corners with the radius in pixels. */
    public void setCornerRadius(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
    }
}
