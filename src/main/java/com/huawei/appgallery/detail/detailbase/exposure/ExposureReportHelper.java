/*
 * Builds single-entry exposure records and hands them to ExposureManager2 under a numeric id.
 * addDetailExposure records an "enterDetailPage" exposure keyed by the card's detail id.
 * reportExposeDetail records a pinned video exposure keyed by its URL, with the visible duration,
 * typed by layout name. That record is filed under the service type of the context's activity.
 * Both wrap the entry in an ExposureDetail carrying the card's layout id and drop unusable input
 * without recording.
 */
package com.huawei.appgallery.detail.detailbase.exposure;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.detail.detailbase.DetailBaseLog;
import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedcard.DetailPinnedBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;

/**
 * 曝光数据上报工具类。
 *
 */
public class ExposureReportHelper {

    private static final String TAG = "ExposureReportHelper";

    /**
     * 记录进入详情页的曝光。
     *
     * @param defaultId 曝光所属的ID
     * @param cardBean  卡片bean
     */
    public static void addDetailExposure(int defaultId, BaseCardBean cardBean) {
        // A null bean or an empty detail id is logged and nothing is recorded.
        if (cardBean == null || TextUtils.isEmpty(cardBean.getDetailId_())) {
            HiAppLog.i(TAG, "call addClickExposure with null bean or null detail id");
            return;
        }
        ExposureDetail detail = new ExposureDetail();
        ArrayList<ExposureDetailInfo> infoList = new ArrayList<>();
        ExposureDetailInfo info = new ExposureDetailInfo(cardBean.getDetailId_());
        info.setExposureType("enterDetailPage");
        infoList.add(info);
        detail.setDetailInfos(infoList);
        detail.setLayoutId_(cardBean.getLayoutID());
        // defaultId is the key under which ExposureManager2 files this exposure.
        ExposureManager2.getInstance().addExposure(defaultId, detail);
    }

    private static void printExposureInfo(ExposureDetailInfo info) {
        // Logging happens only in debug mode, so other builds skip building the message.
        if (!HiAppLog.isDebug()) {
            return;
        }

        // Detail ids longer than 30 characters are cut for the log, e.g. a 45-character id logs
        // only characters 0 to 29.
        HiAppLog.d(TAG, "ExposureDetailInfo generated:" + ", detailId:"
                + (info.getDetailId().length() > 30
                ? SafeString.substring(info.getDetailId(), 0, 30)
                : info.getDetailId())
                + ", time:" + info.getTime()
                + ", area:" + info.getArea());
    }

    public static void reportExposeDetail(Context context, DetailPinnedBean pinnedBean, long time) {
        // A null context or bean, missing video info or an empty URL each end the call without
        // recording anything.
        if (context == null || pinnedBean == null) {
            return;
        }

        DetailPinnedBean.DetailVideoInfo videoInfo = pinnedBean.getVideoInfo_();
        if (videoInfo == null) {
            return;
        }

        String url = videoInfo.getVideoUrl_();
        if (StringUtils.isEmpty(url)) {
            return;
        }

        ArrayList<ExposureDetailInfo> infoList = new ArrayList<>(1);
        // The video URL serves as the detail id of this exposure.
        ExposureDetailInfo info = new ExposureDetailInfo(url);

        // time is the visible span in milliseconds passed in by DetailPinnedCardExposure.
        info.setTime(time);

        String layoutName = pinnedBean.getLayoutName();
        // Without a layout name the exposure type stays unset, and only a warning is logged.
        if (!TextUtils.isEmpty(layoutName)) {
            info.setExposureType(layoutName);
        } else {
            DetailBaseLog.LOG.w(TAG, "reportExposeDetail: layoutName is empty.");
        }

        infoList.add(info);
        printExposureInfo(info);

        ExposureDetail detail = new ExposureDetail(infoList);
        // The layout id is copied from the card, as in addDetailExposure.
        detail.setLayoutId_(pinnedBean.getLayoutID());
        // The exposure is stored under the service type of the activity behind this context.
        ExposureManager2.getInstance().addExposure(AppFrameworkUtils.
                getServiceType(ActivityUtil.findActivity(context)), detail);
    }
}
