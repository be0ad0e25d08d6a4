/*
 * Builds and sends analytics for video stream cards. exposureVideoData queues a one-item video
 * exposure with the exposure manager, keyed by list position. videoPlayReport serializes a play
 * event and reports it as operation "10" at that position. The class holds no state, so instances
 * are interchangeable.
 */
package com.huawei.appmarket.service.videostream.viewmodel;

import com.huawei.appgallery.foundation.store.service.report.ReportOperationUtils;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.tortetia.litegames.ExposureManager2;
import com.huawei.appmarket.service.videostream.model.VideoReportBean;

import java.util.ArrayList;

public class StreamDataUploadHelper {

    public void exposureVideoData(BaseCardBean infoBean, int position) {
        ExposureDetailInfo detailInfo;
        ExposureDetail exposureDetail = new ExposureDetail();
        // Each call records only this card's detail id; area and time are set to the fixed values
        // -1 and 0 instead of being taken from the bean.
        detailInfo = new ExposureDetailInfo(infoBean.getDetailId_());
        detailInfo.setExposureType("video");
        detailInfo.setArea(-1);
        detailInfo.setTime(0L);
        ArrayList<ExposureDetailInfo> infoList = new ArrayList<>();
        infoList.add(detailInfo);
        exposureDetail.setDetailInfos(infoList);
        exposureDetail.setLayoutId_(infoBean.getLayoutID());
        ExposureManager2.getInstance().addExposure(position, exposureDetail);
    }

    public void videoPlayReport(String videoId, String detailId, int position) {
        VideoReportBean videoReportBean = new VideoReportBean();
        String json = null;
        videoReportBean.setDetailId_(detailId);
        videoReportBean.setVideoId_(videoId);
        try {
            json = videoReportBean.toJson();
        } catch (IllegalAccessException e) {
            HiAppLog.e("StreamDataUploadHelper", "stream data upload error." + e.toString());
        }
        ReportOperationUtils.reportOperation("10", json, position);
    }

}
