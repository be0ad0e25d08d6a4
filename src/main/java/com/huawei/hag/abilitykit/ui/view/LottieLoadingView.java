package com.huawei.hag.abilitykit.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The card's loading indicator: a spinner in the colour of the service's logo, around the logo.
 */
public class LottieLoadingView extends FrameLayout {
    private final ProgressBar progressBar;

    private final ImageView iconView;

    public LottieLoadingView(Context context) {
        this(context, null);
    }

    public LottieLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int iconSize = Math.round(getResources().getDisplayMetrics().density * 24);
        addView(iconView, new LayoutParams(iconSize, iconSize, Gravity.CENTER));
    }

    /**
     * Tints the spinner with the logo's average colour.
     *
     * @param logo the service's logo
     */
    public void setLottieAnimationLoadingColor(Bitmap logo) {
        if (logo == null) {
            return;
        }
        int color = Bitmap.createScaledBitmap(logo, 1, 1, true).getPixel(0, 0) | 0xFF000000;
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    /**
     * Shows the logo inside the spinner.
     *
     * @param logo the service's logo
     */
    public void setLottieAnimationLoadingIcon(Bitmap logo) {
        iconView.setImageBitmap(logo);
    }
}
