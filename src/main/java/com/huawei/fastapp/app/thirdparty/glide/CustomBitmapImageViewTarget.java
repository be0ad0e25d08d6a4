/*
 * Hooks into Glide's final display step for bitmap loads: instead of setting the bitmap itself, it
 * wraps the bitmap in a drawable, and a null result clears the image.
 */
package com.huawei.fastapp.app.thirdparty.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.huawei.fastapp.app.management.view.RoundedImageDrawable;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Shows each loaded bitmap as a RoundedImageDrawable with a 1.0 border in image_border_color.
 */
public class CustomBitmapImageViewTarget extends BitmapImageViewTarget {
    public CustomBitmapImageViewTarget(ImageView view) {
        super(view);
    }

    /**
     * waitForLayout is passed to Glide unchanged; it controls whether sizing waits for a layout
     * pass.
     */
    public CustomBitmapImageViewTarget(ImageView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }

    @Override
    protected void setResource(Bitmap resource) {
        if (resource == null) {
            view.setImageDrawable(null);
            return;
        }

        // The radius set below is the larger bitmap side, for example 120 for a 120x80 bitmap,
        // which is more than half of either side.
        RoundedImageDrawable drawable = new RoundedImageDrawable(view.getContext(), resource);
        int color = view.getResources().getColor(com.huawei.fastapp.R.color.image_border_color);
        drawable.setBorderColor(color);
        drawable.setBorderWidth(1.0F);
        // 圆角半径
        drawable.setCornerRadius(Math.max(resource.getWidth(), resource.getHeight()));
        view.setImageDrawable(drawable);
    }
}
