/*
 * Query request body: the inherited client version and user ID plus a list of InformationBase
 * entries, each naming a consent type and region to look up.
 */
package com.huawei.appgallery.consentmanager.business.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

public class QueryRequest extends RequestBase {

    @NetworkTransmission
    List<InformationBase> consentQueryInfoList;

    public List<InformationBase> getConsentQueryInfoList() {
        return consentQueryInfoList;
    }

    public void setConsentQueryInfoList(List<InformationBase> consentQueryInfoList) {
        this.consentQueryInfoList = consentQueryInfoList;
    }
}
