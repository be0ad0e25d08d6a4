package com.huawei.appgallery.common.media.api;

import com.huawei.hmf.services.ui.PojoObject;

import java.util.List;

/**
 * Input of the image browser opened from the selector: the images of a group, where to start,
 * and the selector's limits so that choices made while browsing follow the same rules.
 */
public interface IImageBrowseProtocol extends PojoObject {

    String getMediaType();

    void setMediaType(String mediaType);

    String[] getMimeTyes();

    void setMimeTyes(String[] mimeTypes);

    int getMaxSelectSize();

    void setMaxSelectSize(int maxSelectSize);

    long getMaxSelectFileSize();

    void setMaxSelectFileSize(long maxSelectFileSize);

    String[] getCheckFileExtendNames();

    void setCheckFileExtendNames(String[] checkFileExtendNames);

    boolean isNeedCropImage();

    void setNeedCropImage(boolean needCropImage);

    /**
     * Index of the first image shown.
     */
    int getBrowseStartPostion();

    void setBrowseStartPostion(int browseStartPostion);

    /**
     * Album whose images are browsed.
     */
    String getBrowseGroupName();

    void setBrowseGroupName(String browseGroupName);

    List<OriginalMediaBean> getBrowseImages();

    void setBrowseImages(List<OriginalMediaBean> browseImages);

    List<OriginalMediaBean> getSelectedImages();

    void setSelectedImages(List<OriginalMediaBean> selectedImages);
}
