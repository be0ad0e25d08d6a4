package com.huawei.appgallery.exposureframe.exposureframe.impl.bean;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.ArrayList;
import java.util.List;

/**
 * The exposure data of one upload: the session of the service type and its exposure details. Its
 * JSON text goes into the exposure request.
 */
public class ExposureBean extends JsonBean {
    @NetworkTransmission
    private String sessionId;

    @NetworkTransmission
    private ArrayList<ExposureDetail> exposureDetailList;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ArrayList<ExposureDetail> getExposureDetailList() {
        return exposureDetailList;
    }

    public void setExposureDetailList(List<ExposureDetail> exposureDetailList) {
        this.exposureDetailList = exposureDetailList == null ? null : new ArrayList<>(exposureDetailList);
    }
}
