/*
 * Shows a level as a horizontal row of dot images. setDotsNum builds the dots, and setPercent
 * switches the first share of them to the on drawable and the rest to off. setPercent works on
 * whatever children exist, so setDotsNum must be called first for any dot to appear.
 */
package com.cocos.game;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tortetia.litegames.ResourceHelper;

public class VolumePercentIndicator extends LinearLayout {
    /**
     * Number of dots last built by setDotsNum; setPercent scales the fraction by it.
     */
    public int dotCount;

    public VolumePercentIndicator(Context context) {
        super(context);
    }

    public VolumePercentIndicator(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VolumePercentIndicator(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setDotsNum(int dotsNum) {
        // Clearing first makes repeated calls replace the row instead of appending to it. A count
        // of zero or less leaves the row empty.
        removeAllViews();
        this.dotCount = dotsNum;

        for (int i = 0; i < dotsNum; ++i) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Resources resources = getResources();
            ResourceHelper helper = ResourceHelper.getInstance();
            // Both margins use the same dimen resource, so the gap between neighbouring dots is
            // twice that value.
            int margin = resources.getDimensionPixelSize(helper.resources.getIdentifier("runtime_video_adjust_item_margin",
                    "dimen", helper.packageName));
            layoutParams.leftMargin = margin;
            Resources rightResources = getResources();
            ResourceHelper rightHelper = ResourceHelper.getInstance();
            layoutParams.rightMargin = rightResources.getDimensionPixelSize(rightHelper.resources.getIdentifier(
                    "runtime_video_adjust_item_margin", "dimen", rightHelper.packageName));
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(ResourceHelper.getInstance().getDrawableId("runtime_volume_item_bg"));
            this.addView(imageView);
        }

    }

    public void setPercent(float f) {
        if (f < 0.0F) {
            f = 0.0F;
        } else if (f > 1.0F) {
            f = 1.0F;
        }

        // The product is truncated, e.g. 10 dots at 0.37 lights 3 and at 0.99 lights 9. Only 1.0
        // lights all of them.
        int showNum = (int) ((float) this.dotCount * f);
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            ImageView imageView = (ImageView) this.getChildAt(i);
            String imageId = i < showNum ? "runtime_volume_item_on" : "runtime_volume_item_off";
            imageView.setImageResource(ResourceHelper.getInstance().getDrawableId(imageId));
        }

    }
}
