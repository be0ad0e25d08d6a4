package com.tortetia.litegames;

import com.huawei.appgallery.common.media.crop.util.BitmapLoadUtils;

/**
 * The EXIF orientation of a loaded image, with the rotation and the mirror sign that undo it.
 */
public class ImageOrientation {
    private final int exifOrientation;

    private final int rotateAngle;

    private final int mirrorSign;

    public ImageOrientation(int exifOrientation) {
        this.exifOrientation = exifOrientation;
        this.rotateAngle = BitmapLoadUtils.getRotationDegrees(exifOrientation);
        this.mirrorSign = BitmapLoadUtils.getMirrorSign(exifOrientation);
    }

    public int getExifOrientation() {
        return exifOrientation;
    }

    /**
     * Degrees (0, 90, 180 or 270) the image is turned to stand upright.
     */
    public int getRotateAngle() {
        return rotateAngle;
    }

    /**
     * -1 for a mirrored orientation, else 1.
     */
    public int getMirrorSign() {
        return mirrorSign;
    }
}
