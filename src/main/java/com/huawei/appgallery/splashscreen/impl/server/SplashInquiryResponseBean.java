package com.huawei.appgallery.splashscreen.impl.server;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * The server's answer to a splash inquiry: the ad task chosen for this start, if any.
 */
public class SplashInquiryResponseBean extends BaseResponseBean {
    @NetworkTransmission
    private ClientAdInfo clientAdInfo;

    public ClientAdInfo getClientAdInfo() {
        return clientAdInfo;
    }

    /**
     * The chosen task and the fields that replace the cached ones when it is shown.
     */
    public static class ClientAdInfo extends JsonBean {
        @NetworkTransmission
        private int taskId;

        @NetworkTransmission
        private String linkUrl;

        @NetworkTransmission
        private String appDetailId;

        @NetworkTransmission
        private String serviceCode;

        @NetworkTransmission
        private String hotAreaDesc;

        @NetworkTransmission
        private int hotAreaOption;

        public int getTaskId() {
            return taskId;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getAppDetailId() {
            return appDetailId;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getHotAreaDesc() {
            return hotAreaDesc;
        }

        public int getHotAreaOption() {
            return hotAreaOption;
        }
    }
}
