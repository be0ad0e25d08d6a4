package com.huawei.appgallery.detail.detailbase.basecard.detailscreen.picture;

/**
 * Options of the picture preview screen (GPreviewActivity).
 */
public final class PreviewConfig {

    private PreviewConfig() {
    }

    /**
     * How the preview marks the current picture.
     */
    public enum PreviewType {
        Dot
    }
}
