package com.huawei.appgallery.common.media.api;

import com.huawei.hmf.services.ui.PojoObject;

import java.util.List;

/**
 * Result of the media selector: the chosen media and, when cropping was asked for, the cropped
 * image.
 */
public interface IMediaSelectResult extends PojoObject {

    List<OriginalMediaBean> getSelectedMedias();

    void setSelectedMedias(List<OriginalMediaBean> selectedMedias);

    ImageBean getCropImage();

    void setCropImage(ImageBean cropImage);
}
