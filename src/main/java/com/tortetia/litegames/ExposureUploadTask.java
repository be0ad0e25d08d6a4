/*
 * Sends exposure records to the server. upload wraps the detail list in ExposureRequestBean
 * objects, split into chunks when the declared count is large, and sends each through ServerAgent2
 * with its own ExposureUploadCallback. The callback feeds statistics on success and resends a
 * failed request once before reporting failure. Call the setters before upload, because the config
 * is read and the clear flag copied as each request is built.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.impl.bean.ExposureBean;
import com.huawei.appgallery.exposureframe.exposureframe.impl.bean.ExposureRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.service.exposure.control.ExposureBIReporter;
import com.huawei.appmarket.service.exposure.control.StatisticsControl;
import com.huawei.appmarket.support.logreport.control.SessionLifeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 曝光上报任务类，用来构建曝光上报请求
 */
public class ExposureUploadTask {
    private int serviceType;
    private List<ExposureDetail> details;
    private boolean blockIfProtocolNotAgreed;
    /**
     * Passed in separately from details, and only this number decides whether the list is split.
     */
    private int exposureCount;
    /**
     * When true, ExposureBIReporter.reportStatistics runs after a chunk's final success or final
     * failure.
     */
    private boolean clearAfterUpload = false;
    private CardKey requestConfig;

    ExposureUploadTask(int serviceType, List<ExposureDetail> details, boolean blockIfProtocolNotAgreed, int exposureCount) {
        this.serviceType = serviceType;
        this.details = details;
        this.blockIfProtocolNotAgreed = blockIfProtocolNotAgreed;
        this.exposureCount = exposureCount;
    }

    /**
     * The session ID comes from the service type passed as i. Returns "" when serialization fails,
     * which upload takes as the signal to skip that chunk.
     */
    private String buildExposureJson(int i, List<ExposureDetail> list) {
        ExposureBean exposureBean = new ExposureBean();
        exposureBean.setSessionId(SessionLifeManager.getInstance().getSessionId(i));
        exposureBean.setExposureDetailList(list);
        try {
            return exposureBean.toJson();
        } catch (IllegalAccessException e) {
            ExposureFrame.instance.w("ExposureUploadTask", "generateUploadExposure error, ExposureBean toString failed:" + e.toString());
            return "";
        }
    }

    private class ExposureUploadCallback implements IServerCallBack {
        // 曝光信息
        List<ExposureDetail> details;
        boolean clearAfterUpload;

        public ExposureUploadCallback(List<ExposureDetail> details, boolean clearAfterUpload) {
            this.details = details;
            this.clearAfterUpload = clearAfterUpload;
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {

            // Responses to other request types are ignored.
            if (requestBean instanceof ExposureRequestBean) {
                // 获取请求的RequestBean
                ExposureRequestBean exposureRequestBean = (ExposureRequestBean) requestBean;
                // Success needs both the return code and the response code to be 0.
                if (responseBean.getRtnCode_() == 0 && responseBean.getResponseCode() == 0) {
                    StatisticsControl.getInstance().addStatistics(this.details);
                    if (this.clearAfterUpload) {
                        ExposureBIReporter.reportStatistics();
                    }
                } else {
                    ExposureFrame.instance.i("ExposureUploadTask", "upload failed, ExposureRequestBean ts: " + exposureRequestBean.getTs_());
                    // Retry is 1 on the first send, so the first failure resends the same bean
                    // with retry 0 and a fresh ts. A second failure reaches the report branch, so
                    // each chunk is sent at most twice.
                    if (exposureRequestBean.getRetry() == 1) {
                        exposureRequestBean.setRetry(0);
                        exposureRequestBean.setTs_(String.valueOf(System.currentTimeMillis()));
                        ExposureUploadCallback exposureUploadCallback = new ExposureUploadCallback(this.details, this.clearAfterUpload);
                        ServerAgent2.getInstance().invokeServer3(exposureRequestBean, exposureUploadCallback);
                        Logger logger = ExposureFrame.instance;
                        logger.i("ExposureUploadTask", "launch a retry request, ts: " + exposureRequestBean.getTs_());
                        return;
                    }
                    // The failure report counts the details of this chunk only.
                    ExposureBIReporter.reportFailure(this.details.size(), "rtnCode = " + responseBean.getRtnCode_() + " ,responseCode = " + responseBean.getResponseCode());
                    if (this.clearAfterUpload) {
                        ExposureBIReporter.reportStatistics();
                    }
                    Logger logger2 = ExposureFrame.instance;
                    logger2.i("ExposureUploadTask", "retry tag is no, abandon this request, ts: " + exposureRequestBean.getTs_());
                }
            }
        }
    }

    public void upload() {
        List<List<ExposureDetail>> splitDetails = new ArrayList<>();
        // Example: exposureCount 49999 sends the whole list in one request, while 50000 or more
        // passes the list to ExposureDetailSplitter with 40000.
        if (this.exposureCount < 50000) {
            splitDetails.add(this.details);
        } else {
            splitDetails = ExposureDetailSplitter.splitDetailList(this.details, 40000);
        }
        for (List<ExposureDetail> list : splitDetails) {
            // Stats are accumulated before serialization, so a chunk that fails toJson is still
            // counted.
            ExposureStats.getInstance().accumulate(list);
            String exName = buildExposureJson(this.serviceType, list);
            if (TextUtils.isEmpty(exName)) {
                ExposureFrame.instance.e("ExposureUploadTask", "ExposureDetailList toJson failed, abort upload");
            } else {
                ExposureRequestBean exposureRequestBean = new ExposureRequestBean();
                exposureRequestBean.setExposure(exName);
                exposureRequestBean.setServiceType_(this.serviceType);
                exposureRequestBean.setBlockIfProtocolNotAgreed(this.blockIfProtocolNotAgreed);
                // Marks the first attempt as eligible for one retry in the callback.
                exposureRequestBean.setRetry(1);
                exposureRequestBean.setTs_(String.valueOf(System.currentTimeMillis()));
                ExposureUploadCallback exposureUploadCallback = new ExposureUploadCallback(list, this.clearAfterUpload);
                CardKey cardKey = this.requestConfig;
                // Without a config, the request carries only exposure, service type, protocol
                // flag, retry and ts.
                if (cardKey != null) {
                    exposureRequestBean.setCallType(cardKey.id);
                    exposureRequestBean.setChannelId(this.requestConfig.name);
                    exposureRequestBean.setReferrer(this.requestConfig.alias);
                    exposureRequestBean.setThirdPartyPkg(this.requestConfig.source);
                    exposureRequestBean.setGlobalTrace(this.requestConfig.status);
                }
                ExposureFrame.instance.i("ExposureUploadTask", "launch a ExposureRequestBean, ts: " + exposureRequestBean.getTs_());
                ServerAgent2.getInstance().invokeServer3(exposureRequestBean, exposureUploadCallback);
            }
        }
    }

    public void setRequestConfig(CardKey requestConfig) {
        this.requestConfig = requestConfig;
    }

    public void setClearAfterUpload(boolean flag) {
        this.clearAfterUpload = flag;
    }
}
