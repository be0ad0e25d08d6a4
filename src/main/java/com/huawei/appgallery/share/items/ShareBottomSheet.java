/*
 * Bottom share panel that inflates its layout into itself, places added content in a container,
 * slides the container up on first layout and down on request. onMeasure measures the container at
 * its natural height before onLayout runs, so the slide distance and tallest height are known when
 * layout starts the animation and pins the height. Tapping the close area finishes the hosting
 * activity.
 */
package com.huawei.appgallery.share.items;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.appgallery.share.ShareColorIds;
import com.huawei.appgallery.share.ShareLayoutIds;
import com.huawei.appgallery.share.ShareViewIds;

/**
 * 分享面板
 */
public class ShareBottomSheet extends LinearLayout {

    private Context context;
    private FrameLayout sheetContainer;

    private int sheetHeight = 0;

    private boolean animationEnabled = true;
    /**
     * Set on the first layout so the slide-in plays only once per view.
     */
    private boolean animated = false;

    /**
     * Largest container height measured so far; it only grows, so the panel never shrinks when
     * content gets shorter.
     */
    private int maxHeight = 0;

    private View closeView;

    public ShareBottomSheet(Context context) {
        this(context, null);
    }

    public ShareBottomSheet(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareBottomSheet(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.animationEnabled = true;
        LayoutInflater.from(context).inflate(ShareLayoutIds.shareBottomSheet, this, true);
        closeView = findViewById(ShareViewIds.closeArea);
        closeView.setVisibility(VISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; with any other context the tap does
                // nothing.
                if (ShareBottomSheet.this.context instanceof Activity) {
                    ((Activity)ShareBottomSheet.this.context).finish();
                }
            }
        });
        sheetContainer = (FrameLayout) findViewById(ShareViewIds.sheetContainer);
        sheetContainer.setBackgroundColor(context.getResources().getColor(ShareColorIds.firstColorId));
    }

    /**
     * Adds the given view to the content container of the bottom sheet
     *
     * @param view the view to be added
     */
    public void addContent(View view) {
        sheetContainer.addView(view);
    }

    /**
     * Slides the container down by its own height over 200 ms; it does not remove or hide the
     * view, nor finish the activity.
     */
    public void slideDown() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(sheetContainer, "TranslationY", 0, sheetHeight);
        animator.setDuration(200);
        animator.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!animated && animationEnabled) {
            animated = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(sheetContainer, "TranslationY", sheetHeight, 0);
            animator.setDuration(200);
            animator.start();
        }
        ViewGroup.LayoutParams layoutParams = sheetContainer.getLayoutParams();
        // Example: content measured at 300 px and later 250 px leaves maxHeight at 300, so the
        // container stays 300 px tall; zero means nothing measured yet, so no height is forced.
        if (maxHeight != 0 && layoutParams.height != maxHeight) {
            layoutParams.height = maxHeight;
            sheetContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with an unspecified height so sheetHeight is the content's full height, not the
        // space the parent offers.
        sheetContainer.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        sheetHeight = sheetContainer.getMeasuredHeight();
        if (sheetHeight > maxHeight) {
            maxHeight = sheetHeight;
        }
    }
}
