package com.huawei.appgallery.common.media.api;

import android.graphics.Bitmap;
import android.net.Uri;

import com.huawei.hmf.services.ui.PojoObject;

/**
 * Input of the crop page: the image to crop, the wanted width-to-height ratio, the output format,
 * and whether the source file is deleted once it has been cropped.
 */
public interface ICropImageProtocol extends PojoObject {

    Uri getImageUri();

    void setImageUri(Uri imageUri);

    /**
     * Width divided by height of the crop area, for example 1 for a square.
     */
    float getAspectRatio();

    void setAspectRatio(float aspectRatio);

    /**
     * Null keeps the crop page's default, JPEG.
     */
    Bitmap.CompressFormat getCompressFormat();

    void setCompressFormat(Bitmap.CompressFormat compressFormat);

    boolean isNeedDeleteFile();

    void setNeedDeleteFile(boolean needDeleteFile);
}
