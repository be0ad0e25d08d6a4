package com.huawei.fastapp.api.module.media.fresophotoview;

import android.view.View;

/**
 * Interface definition for a PhotoViewInterface
 */

public interface ITouchDisporter {

    /**
     * Default zoom limits, ordered minimum 1.0, medium 1.75 and maximum 3.0, so the medium level
     * always lies between the other two.
     */
    float DEFAULT_MAX_SCALE = 3.0f;
    float DEFAULT_MID_SCALE = 1.75f;
    float DEFAULT_MIN_SCALE = 1.0f;

    /**
     * Default length of an animated zoom.
     */
    long ZOOM_DURATION = 200;

    float getMinimumScale();

    float getMaximumScale();

    float getMediumScale();

    float getScale();

    void update(int width, int height);

    /**
     * Change the orientation
     *
     * @param orientation - the given orientation
     */
    void setOrientation(int orientation);

    /**
     * Allows you to set the scale level of the ImageView.
     *
     * @param scale  - the given scale
     * @param animate - to use animation
     */
    void setScale(float scale, boolean animate);

    /**
     * Allows you to set the scale level of the ImageView by specifying pivot points.
     *
     * @param scale  - the given scale
     * @param focalX - the focal point (px)
     * @param focalY - the focal point (px)
     * @param animate - to use animation
     */
    void setScale(float scale, float focalX, float focalY, boolean animate);

    /**
     * Allows you to set the scale level of the ImageView.
     *
     * @param scale - the given scale
     */
    void setScale(float scale);

    /**
     * Register a callback to be invoked when the Photo is tapped with a single tap
     *
     * @param listener - the given listener
     */
    void setOnViewTapListener(OnViewTapListener listener);

    OnViewTapListener getOnViewTapListener();

    /**
     * Set callback for long clicks on the photo.
     *
     * @param listener Callback to receive OnLongClickListener events
     */
    void setOnPhotoLongClickListener(View.OnLongClickListener listener);
}
