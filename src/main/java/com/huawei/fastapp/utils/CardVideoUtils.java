/*
 * Singleton helper for turning a card video view in place: getRotationDegrees maps the display
 * rotation to a view angle, isPortrait reads the configuration, and applyRotation sets the view's
 * rotation, translation and layout size. It keeps no rotation state of its own; applyRotation
 * compares each target with the rotation the view already has.
 */
package com.huawei.fastapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * utils for card video.
 */
public class CardVideoUtils {

    private static final Object LOCK = new Object();

    private static CardVideoUtils instance;

    private CardVideoUtils() {
    }

    private boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * return Single instance of CardVideoUtils
     * @return instance CardVideoUtils instance
     */
    public static CardVideoUtils getInstance() {
        // The instance is created at most once, under LOCK.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new CardVideoUtils();
            }
        }
        return instance;
    }

    private int getDisplayRotation(@NotNull Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * get rotation degrees
     * @param activity activity
     * @return rotation degrees
     */
    public float getRotationDegrees(@NotNull Activity activity) {
        // Same mapping as CardFullScreenHelper, as floats: ROTATION_90 gives 270, ROTATION_270
        // gives 90, and ROTATION_0 or ROTATION_180 give 0.
        int displayRotation = getDisplayRotation(activity);
        switch (displayRotation) {
            case Surface.ROTATION_90:
                return 270f;
            case Surface.ROTATION_270:
                return 90f;
            default:
                return 0f;
        }
    }

    /**
     * isPortrait
     *
     * @param context context
     * @return true for portrait, false for others
     */
    public boolean isPortrait(final Context context) {
        // A null context, resources or configuration counts as not portrait.
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * apply Rotation
     * @param view view
     * @param rotation rotation degree
     */
    public void applyRotation(View view, float rotation) {
        if (view == null) {
            return;
        }
        // The previous angle is read from the view itself, so calls need no saved state.
        float currentRotation = view.getRotation();
        if (Math.abs(rotation - currentRotation) > 0.001) {
            view.setRotation(rotation);
            int width = view.getWidth();
            int height = view.getHeight();
            if (rotation == 0.0f) {
                view.setTranslationX(0.0f);
                view.setTranslationY(0.0f);
            } else {
                // A turn by a multiple of 180 clears the offsets only when the new angle is itself
                // a multiple of 180; from 90 to 270 the offsets stay.
                if (Math.abs(currentRotation - rotation) % 180 == 0) {
                    if (rotation % 180 == 0) {
                        view.setTranslationX(0.0f);
                        view.setTranslationY(0.0f);
                    }
                } else if (rotation % 180 != 0) {
                    if (this.isRtl()) {
                        view.setTranslationX(BigDecimalUtils.divideIntFloat((height - width), 2.0f));
                    } else {
                        view.setTranslationX(BigDecimalUtils.divideIntFloat((width - height), 2.0f));
                    }
                    view.setTranslationY(BigDecimalUtils.divideIntFloat((height - width), 2.0f));
                } else {
                    FastLogUtils.d("do not need change");
                }
            }

            // swap the layout size when the quarter-turn state changes
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                // Sizes are swapped when the quarter-turn state changes, so a 1080 by 1920 view
                // going from 0 to 90 gets width 1920 and height 1080; from 90 to 270 the read
                // sizes are kept. Null layout params skip this step.
                if ((rotation % 180 != 0) != (currentRotation % 180 != 0)) {
                    layoutParams.height = width;
                    layoutParams.width = height;
                } else {
                    layoutParams.height = height;
                    layoutParams.width = width;
                }
            }

            view.requestLayout();
        }
    }
}
