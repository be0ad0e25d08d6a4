/*
 * Gson model of the kit version reply, holding the kit info and a list of per-API device support.
 * With no naming annotations, Gson fills the fields from JSON keys spelled exactly "KitInfo" and
 * "apiSupportList".
 */
package com.huawei.hag.abilitykit.entities;

import java.util.List;

/**
 * kit 版本信息返回结构的 model
 */
public class VersionKitInfo {
    /**
     * kit 信息
     */
    public KitInfo KitInfo;

    /**
     * api 支持的设备列表
     */
    public List<ApiSupport> apiSupportList;

    public List<ApiSupport> getApiSupportList() {
        return apiSupportList;
    }

    public com.huawei.hag.abilitykit.entities.KitInfo getKitInfo() {
        return KitInfo;
    }

    public void setApiSupportList(List<ApiSupport> apiSupportList) {
        this.apiSupportList = apiSupportList;
    }

    public void setKitInfo(com.huawei.hag.abilitykit.entities.KitInfo kitInfo) {
        KitInfo = kitInfo;
    }
}
