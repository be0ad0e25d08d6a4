// Stand-in for the AGD ads kit's IAgdAd: what every ad of the kit has.
package com.huawei.appgallery.agd.core.impl;

import com.huawei.appgallery.agd.core.api.AdSlot;

public interface IAgdAd {
    /**
     * The ad's id, unique among the ads held.
     */
    String getUniqueId();

    /**
     * The slot the ad was requested for.
     */
    AdSlot getAdSlot();
}
