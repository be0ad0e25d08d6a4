package com.huawei.appgallery.common.media.api;

import com.huawei.hmf.services.ui.PojoObject;

import java.util.List;

/**
 * Input of the media selector ("MediaSelect", or the image or video selector behind it): which
 * media may be chosen, how many and how large, and what is already selected.
 */
public interface IMediaSelectProtocol extends PojoObject {

    /**
     * "image" or "video".
     */
    String getMediaType();

    void setMediaType(String mediaType);

    /**
     * Accepted mime types, for example "image/jpeg".
     */
    String[] getMimeTyes();

    void setMimeTyes(String[] mimeTypes);

    int getMaxSelectSize();

    void setMaxSelectSize(int maxSelectSize);

    /**
     * Largest accepted file, in bytes.
     */
    long getMaxSelectFileSize();

    void setMaxSelectFileSize(long maxSelectFileSize);

    List<OriginalMediaBean> getSelectedImages();

    void setSelectedImages(List<OriginalMediaBean> selectedImages);

    /**
     * Accepted file extensions, checked against the file name.
     */
    String[] getCheckFileExtendNames();

    void setCheckFileExtendNames(String[] checkFileExtendNames);

    /**
     * True when the picture becomes a head image.
     */
    boolean getSelectForHeadImg();

    void setSelectForHeadImg(boolean selectForHeadImg);

    /**
     * Longest accepted video, in milliseconds.
     */
    long getVideoMaxDuration();

    void setVideoMaxDuration(long videoMaxDuration);

    /**
     * Shortest accepted video, in milliseconds.
     */
    long getVideoMinDuration();

    void setVideoMinDuration(long videoMinDuration);

    /**
     * True when a chosen image goes on to the crop page.
     */
    boolean isNeedCropImage();

    void setNeedCropImage(boolean needCropImage);
}
