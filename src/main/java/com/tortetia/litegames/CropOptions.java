package com.tortetia.litegames;

import android.graphics.Bitmap;

/**
 * What a crop writes: the file it overwrites, the format and quality it compresses to, and the
 * orientation of the loaded image that the crop turns back.
 */
public class CropOptions {
    private final String outputPath;

    private final Bitmap.CompressFormat compressFormat;

    private final int compressQuality;

    private final ImageOrientation orientation;

    public CropOptions(String outputPath, Bitmap.CompressFormat compressFormat, int compressQuality,
            ImageOrientation orientation) {
        this.outputPath = outputPath;
        this.compressFormat = compressFormat;
        this.compressQuality = compressQuality;
        this.orientation = orientation;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getCompressQuality() {
        return compressQuality;
    }

    public ImageOrientation getOrientation() {
        return orientation;
    }
}
