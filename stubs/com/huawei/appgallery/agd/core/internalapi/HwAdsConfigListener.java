// Stand-in for the AGD ads kit's hook that hands its request config on to the ads SDK.
package com.huawei.appgallery.agd.core.internalapi;

import com.huawei.appgallery.agd.core.api.RequestConfig;

public interface HwAdsConfigListener {
    void setHwAdsRequestOptions(RequestConfig requestConfig);
}
