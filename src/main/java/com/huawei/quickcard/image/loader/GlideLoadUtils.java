package com.huawei.quickcard.image.loader;

import android.widget.ImageView;

import com.huawei.quickcard.views.image.FitMode;
import com.huawei.quickcard.views.image.extension.ImageOptions;

/**
 * Helpers for loading card images with Glide.
 */
public final class GlideLoadUtils {
    private GlideLoadUtils() {
    }

    /**
     * Sets the scale type that matches the options' fit mode on the view. Without a view or a fit
     * mode the view keeps its scale type.
     */
    public static void applyFitMode(ImageOptions options, ImageView view) {
        if (options == null || view == null || options.getFitMode() == null) {
            return;
        }
        view.setScaleType(toScaleType(options.getFitMode()));
    }

    static ImageView.ScaleType toScaleType(FitMode fitMode) {
        switch (fitMode) {
            case CONTAIN:
                return ImageView.ScaleType.FIT_CENTER;
            case FILL:
                return ImageView.ScaleType.FIT_XY;
            case NONE:
                return ImageView.ScaleType.CENTER;
            case SCALE_DOWN:
                return ImageView.ScaleType.CENTER_INSIDE;
            case COVER:
            default:
                return ImageView.ScaleType.CENTER_CROP;
        }
    }
}
