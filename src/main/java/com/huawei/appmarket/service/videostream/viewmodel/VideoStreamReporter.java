/*
 * Builds and sends two kinds of report for a video stream item. reportExposure wraps the card's
 * detail id in a single "video" exposure entry and hands it to ExposureManager. uploadStreamData
 * serializes the video and detail ids into a VideoReportBean and passes the JSON to
 * ReportUploader. Both reports are tagged with the caller's item index.
 */
package com.huawei.appmarket.service.videostream.viewmodel;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.service.videostream.model.VideoReportBean;
import com.tortetia.litegames.AppLog;
import com.tortetia.litegames.ExposureManager;
import com.tortetia.litegames.ReportUploader;

import java.util.ArrayList;

public class VideoStreamReporter {
    public void reportExposure(BaseCardBean baseCardBean, int itemIndex) {
        ExposureDetail detailInfo = new ExposureDetail();
        ExposureDetailInfo info = new ExposureDetailInfo(baseCardBean.getDetailId_());
        info.setExposureType("video");
        // Area -1 and time 0 are fixed for every entry; nothing from the card is used for them.
        info.setArea(-1);
        info.setTime(0L);
        ArrayList<ExposureDetailInfo> details = new ArrayList<>();
        details.add(info);
        detailInfo.setDetailInfos(details);
        detailInfo.setLayoutId_(baseCardBean.getLayoutID());

        ExposureManager.getInstance().report(itemIndex, detailInfo);
    }

    public void uploadStreamData(String videoId, String detailId, int itemIndex) {
        VideoReportBean request = new VideoReportBean();
        request.setDetailId_(detailId);
        request.setVideoId_(videoId);
        // If toJson throws, data stays null and the upload below still runs with that null
        // payload.
        String data = null;
        try {
            data = request.toJson();
        } catch (IllegalAccessException e) {
            AppLog.error("StreamDataUploadHelper", "stream data upload error."+e.toString());
        }
        ReportUploader.upload("10", data, itemIndex);
    }
}
