/*
 * Inflates a bottom-sheet layout into this LinearLayout, places caller-supplied views inside its
 * frame container and moves that container vertically. onMeasure records the container's natural
 * height. onLayout uses that height as the start offset for a single 200 ms slide-in from below,
 * and slideOut moves the container back down by the same distance. The largest height ever
 * measured is written into the container's layout params on each layout, so the sheet keeps its
 * tallest size when its content gets shorter. The close button finishes the host Activity.
 */
package com.huawei.fastapp.app.share.view;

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

import com.huawei.fastapp.ColorIds;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.ViewIds;
import com.tortetia.litegames.AgreementUtil;

/**
 * Bottom sheet hosting share content; slides in on its first layout.
 */
public class ShareBottomSheet extends LinearLayout {
    private Context context;
    private FrameLayout sheetContainer;
    private View closeButton;

    /**
     * The container's latest natural height in pixels, set by each onMeasure; for example, 600
     * makes the slide-in run translationY from 600 to 0.
     */
    private int sheetHeight = 0;
    private boolean animateOnLayout = true;
    private boolean hasAnimated = false;
    /**
     * The largest height measured so far; it stays 0 until the first measure, and onLayout pins
     * the container height only once it is nonzero.
     */
    private int maxHeight = 0;

    public ShareBottomSheet(Context context) {
        this(context, null);
    }

    public ShareBottomSheet(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareBottomSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        animateOnLayout = true;
        LayoutInflater.from(context).inflate(LayoutIds2.share_bottom_sheet, this, true);
        closeButton = findViewById(ViewIds.share_close_view);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a context that is not an Activity, the click has no effect.
                if (ShareBottomSheet.this.context instanceof Activity) {
                    ((Activity) ShareBottomSheet.this.context).finish();
                }
            }
        });

        sheetContainer = (FrameLayout) findViewById(ViewIds.share_sheet_container);
        // Only this country check sets the color; otherwise the background from the inflated
        // layout remains.
        if (AgreementUtil.instance.isChinaCountry()) {
            sheetContainer.setBackgroundColor(context.getResources().getColor(ColorIds.share_sheet_background));
        }
    }

    public void addContent(View v) {
        sheetContainer.addView(v);
    }

    public void slideOut() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(sheetContainer, "TranslationY", 0f, sheetHeight);
        anim.setDuration(200);
        anim.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // onLayout runs on every layout pass, so hasAnimated makes the slide-in start only on the
        // first one.
        if (!hasAnimated && animateOnLayout) {
            hasAnimated = true;
            ObjectAnimator anim = ObjectAnimator.ofFloat(sheetContainer, "TranslationY", sheetHeight, 0f);
            anim.setDuration(200);
            anim.start();
        }
        if (maxHeight != 0) {
            ViewGroup.LayoutParams params = sheetContainer.getLayoutParams();
            params.height = maxHeight;
            sheetContainer.setLayoutParams(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED height lets the container report its full content height instead of the
        // space this view was given.
        sheetContainer.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int h = sheetContainer.getMeasuredHeight();
        this.sheetHeight = h;
        if (h > maxHeight) {
            maxHeight = h;
        }
    }
}
