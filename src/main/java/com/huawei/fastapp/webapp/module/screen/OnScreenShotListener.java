package com.huawei.fastapp.webapp.module.screen;

/**
 * Told about each screenshot that the user takes.
 */
public interface OnScreenShotListener {
    /**
     * A screenshot was saved.
     *
     * @param imagePath path of the saved image
     */
    void onShot(String imagePath);
}
