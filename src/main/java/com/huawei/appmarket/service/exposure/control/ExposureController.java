package com.huawei.appmarket.service.exposure.control;

import android.view.View;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.gamebox.ExposureDataProvider;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.VideoUtil;

import java.util.List;

/**
 * 曝光控制：判断视图是否过半可见，并在缓存的曝光数据攒够一批时交给曝光管理上报
 */
public class ExposureController {
    /**
     * 可见面积达到该百分比才算曝光
     */
    private static final int HALF_VISIBLE_PERCENT = 50;

    /**
     * 视图可见面积达到 50% 及以上时返回 true；视图为 null 时返回 false
     */
    public boolean calculateVisibleHalfArea(View view) {
        if (view == null) {
            return false;
        }
        return VideoUtil.getAreaVisibilityPercent(view) >= HALF_VISIBLE_PERCENT;
    }

    /**
     * Hands one batch of the cached details of this service type to the exposure manager, once
     * enough of them are cached.
     */
    public void uploadExposureList(ExposureDataProvider provider, int serviceType) {
        if (provider == null || !provider.isBatchReady(serviceType)) {
            return;
        }
        List<ExposureDetail> details = provider.pollDetails(serviceType);
        if (ListUtils.isEmpty(details)) {
            return;
        }
        ExposureManager2.getInstance().addExposures(serviceType, details);
    }
}
