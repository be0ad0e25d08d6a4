package com.huawei.appgallery.common.media.api;

import com.huawei.hmf.services.ui.PojoObject;

import java.util.List;

/**
 * Result of the video player: the selection as it was when the player closed.
 */
public interface IVideoBrowseResult extends PojoObject {

    List<OriginalMediaBean> getSelectedMedias();

    void setSelectedMedias(List<OriginalMediaBean> selectedMedias);
}
