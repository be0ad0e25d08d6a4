/*
 * Top-level operation tab configuration, holding one list of guide entries and one list of icon
 * entries, both marked for network transmission.
 */
package com.huawei.litegames.service.configuration.popup.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

/**
 * 运营Tab配置信息
 */
public class OperationTabInfo extends JsonBean {

    @NetworkTransmission
    private List<OperationTabGuideInfo> operationTabGuideInfoList;
    @NetworkTransmission
    private List<OperationTabIconInfo> operationTabIconInfoList;

    /**
     * Both getters return the stored list reference, which is null when nothing has been set, so
     * null and an empty list are different states here.
     */
    public List<OperationTabGuideInfo> getOperationTabGuideInfoList() {
        return operationTabGuideInfoList;
    }

    public List<OperationTabIconInfo> getOperationTabIconInfoList() {
        return operationTabIconInfoList;
    }

    public void setOperationTabGuideInfoList(List<OperationTabGuideInfo> operationTabGuideInfoList) {
        this.operationTabGuideInfoList = operationTabGuideInfoList;
    }

    public void setOperationTabIconInfoList(List<OperationTabIconInfo> operationTabIconInfoList) {
        this.operationTabIconInfoList = operationTabIconInfoList;
    }
}
