package com.huawei.appgallery.detail.detailbase.api.dependent;

import com.huawei.gamebox.BaseService;
import com.huawei.gamebox.DefaultDetailLinkImpl;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

/**
 * Opens a URL. DefaultDetailLinkImpl is named as its default implementation.
 */
@DefaultImpl(DefaultDetailLinkImpl.class)
public interface DetailLinkService extends BaseService {
    void openUrl(String url);
}
