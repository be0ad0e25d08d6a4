package com.huawei.fastapp.api.module.media.fresophotoview;

/**
 * IImageLoaded
 */
public interface IImageLoaded {
    /**
     * Callback when the image has finished loading
     *
     * @param success whether loading succeeded
     * @param errorMsg errorMsg
     */
    void onLoaded(boolean success, String errorMsg);
}
