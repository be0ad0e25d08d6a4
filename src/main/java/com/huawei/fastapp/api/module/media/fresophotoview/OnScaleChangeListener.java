package com.huawei.fastapp.api.module.media.fresophotoview;

/**
 * OnScaleChangeListener
 */
public interface OnScaleChangeListener {

    /**
     * A callback to receive where the user scales on a photo.
     *
     * @param scaleFactor - scale factor.
     * @param focusX - X of focus point.
     * @param focusY - Y of focus point.
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
