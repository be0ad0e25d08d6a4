package com.huawei.appgallery.common.media.api;

import com.huawei.hmf.services.ui.PojoObject;

import java.util.List;

/**
 * Result of the image browser: the selection as it was when the browser closed.
 */
public interface IImageBrowseResult extends PojoObject {

    List<OriginalMediaBean> getSelectedMedias();

    void setSelectedMedias(List<OriginalMediaBean> selectedMedias);
}
