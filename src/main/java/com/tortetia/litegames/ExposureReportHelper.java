/*
 * Builds exposure records from card data or detail-page data and hands them to ExposureManager2
 * for reporting. reportClickExposure queues one entry of type "enterDetailPage", keyed by the
 * card's detail id. reportExposeDetail queues one entry keyed by the pinned bean's video URL,
 * carrying the visible time and typed by the layout name, and passes it to logDetailInfo. Both
 * wrap a single ExposureDetailInfo in an ExposureDetail tagged with the bean's layout id. Both
 * return early and queue nothing when a needed input is missing.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedcard.DetailPinnedBean;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一曝光上报方法类
 */
public class ExposureReportHelper {

    /**
     * 跳转详情页点击曝光上报
     * @param taskId 任务ID
     * @param cardDataBean 卡片数据
     */
    public static void reportClickExposure(int taskId, BaseCardBean cardDataBean) {
        // A card with no detail id leaves nothing to key the exposure on, so the call logs this
        // and queues nothing.
        if (cardDataBean == null || TextUtils.isEmpty(cardDataBean.getDetailId_())) {
            AppLogger2.logInfo("ExposureReportHelper", "call addClickExposure with null bean or null detail id");
            return;
        }

        ExposureDetail exposureDetail = new ExposureDetail();
        ExposureDetailInfo detailInfo = new ExposureDetailInfo(cardDataBean.getDetailId_());
        detailInfo.setExposureType("enterDetailPage");
        ArrayList<ExposureDetailInfo> detailInfos = new ArrayList<>();
        detailInfos.add(detailInfo);
        exposureDetail.setDetailInfos(detailInfos);
        exposureDetail.setLayoutId_(cardDataBean.getLayoutID());
        // The caller's taskId is used as is here, while reportExposeDetail derives its task id
        // from the context instead.
        ExposureManager2.getInstance().addExposure(taskId, exposureDetail);
    }

    /**
     * Writes only when AppLogger2 is enabled, and cuts ids longer than 30 characters to their
     * first 30, so a 45-character id logs as its first 30. It calls length() on the detail id
     * without a null check; its only caller passes an info built from a non-empty video URL.
     */
    private static void logDetailInfo(ExposureDetailInfo detailInfo) {
        if (AppLogger2.isEnabled()) {
            String simpleDetailId = detailInfo.getDetailId();
            if (simpleDetailId.length() > 30) {
                simpleDetailId = SafeString.substring(detailInfo.getDetailId(), 0, 30);
            }
            AppLogger2.logVerbose("ExposureReportHelper", "ExposureDetailInfo generated:"
                + ", detailId:" + simpleDetailId + ", time:" + detailInfo.getTime()
                + ", area:" + detailInfo.getArea());
        }
    }

    /**
     * 详情页曝光
     * @param context 上下文
     * @param pinnedBean 卡片结构
     * @param visibleTime 曝光时间
     */
    public static void reportExposeDetail(Context context, DetailPinnedBean pinnedBean, long visibleTime) {
        if (context == null || pinnedBean == null) {
            return;
        }

        // Each link in the chain (context, bean, video info, video URL) ends the call without
        // reporting when it is null or empty.
        DetailPinnedBean.DetailVideoInfo videoInfo = pinnedBean.getVideoInfo_();
        if (videoInfo == null) {
            return;
        }

        String videoUrl = videoInfo.getVideoUrl_();
        if (StringUtils.isEmpty(videoUrl)) {
            return;
        }

        List<ExposureDetailInfo> exposureInfos = new ArrayList<>(1);
        ExposureDetailInfo detailInfo = new ExposureDetailInfo(videoUrl);
        detailInfo.setTime(visibleTime);
        String layoutName = pinnedBean.getLayoutName();
        // An empty layout name leaves the exposure type unset and only logs a warning; the record
        // is still reported.
        if (!TextUtils.isEmpty(layoutName)) {
            detailInfo.setExposureType(layoutName);
        } else {
            DetailBaseLogger.instance.w("ExposureReportHelper", "reportExposeDetail: layoutName is empty.");
        }

        exposureInfos.add(detailInfo);
        logDetailInfo(detailInfo);

        // The ExposureDetail receives a new ArrayList copied from the one-element list.
        ExposureDetail exposureDetail = new ExposureDetail(new ArrayList<>(exposureInfos));
        exposureDetail.setLayoutId_(pinnedBean.getLayoutID());

        // The task id is the service type that AppFrameworkUtils gives for the activity found from
        // the context.
        ExposureManager2.getInstance().addExposure(AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context)), exposureDetail);
    }
}
