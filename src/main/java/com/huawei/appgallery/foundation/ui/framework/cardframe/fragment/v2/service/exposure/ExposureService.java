/*
 * Connects the app's exposure reporting to a support module created by name through HmfUtils.
 * initExposureService starts that module and installs a delegate. The delegate converts each
 * reported ExposureInfo into an ExposureDetail and queues it with ExposureManager2 under the
 * default service type. It also supplies view visibility percentages and the current analytic step
 * to the module.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2.service.exposure;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.basement.utils.HmfUtils;
import com.huawei.appgallery.foundation.application.AppStoreType;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.VideoUtil;
import com.huawei.exposuresupport.api.IExposureDelegate;
import com.huawei.exposuresupport.api.IExposureSupport;
import com.huawei.exposuresupport.api.bean.ExposureInfo;
import com.huawei.exposuresupport.api.bean.ExposureItem;

import java.util.ArrayList;

public class ExposureService {

    /**
     * 初始化自定义ExposureService
     */
    public static void initExposureService(Context context) {
        IExposureSupport exposureSupport = HmfUtils.create("ExposureSupport", IExposureSupport.class);
        exposureSupport.startExposureService(context);
        exposureSupport.setReporter(new IExposureDelegate() {
            @Override
            public void reportExposure(ExposureInfo exposureInfo) {
                // Each ExposureItem becomes one ExposureDetailInfo carrying its detail id, visible
                // duration, visible area percentage and card type. An empty item list yields an
                // ExposureDetail with an empty list.
                ArrayList<ExposureDetailInfo> exposureDetailInfoList = new ArrayList<>();
                for (ExposureItem exposureItem : exposureInfo.exposureItemList) {
                    ExposureDetailInfo detailInfo = new ExposureDetailInfo(exposureItem.detailId);
                    detailInfo.setTime(exposureItem.visibleDuration);
                    detailInfo.setArea(exposureItem.visibleAreaPercentage);
                    detailInfo.setExposureType(exposureItem.cardType);
                    exposureDetailInfoList.add(detailInfo);
                }
                ExposureDetail exposureDetail = new ExposureDetail(exposureDetailInfoList);
                exposureDetail.setLayoutId_(exposureInfo.layoutId);
                // A step of 0 is treated as unset, so the ExposureDetail keeps its own step.
                if (exposureInfo.step != 0) {
                    exposureDetail.setStep(exposureInfo.step);
                }
                // Every report goes under the store's default service type, not a per-page one.
                int serviceType = AppStoreType.getDefaultServiceType();
                ExposureManager2.getInstance().addExposure(serviceType, exposureDetail);
            }

            @Override
            public int calVisibilityPercents(View currentView) {
                return VideoUtil.getAreaVisibilityPercent(currentView);
            }

            @Override
            public int getStep() {
                return AnalyticStep.getStep();
            }
        });

    }
}
