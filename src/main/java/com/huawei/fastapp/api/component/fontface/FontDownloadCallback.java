package com.huawei.fastapp.api.component.fontface;

/**
 * Callbacks for one font download started by FontFaceUtils.
 */
public interface FontDownloadCallback {

    /**
     * on start http download
     */
    void onHttpStart();

    /**
     * on http download failed
     */
    void onHttpFailed();

    /**
     * FontFaceUtils loads the font from the target path here.
     */
    void onHttpFinish();
}
