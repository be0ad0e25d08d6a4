package com.huawei.appmarket.service.abtest.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Asks the server for the A/B test values of features, named by id and separated by commas;
 * answered with an {@link AbTestFeatureConfigResponse}.
 */
public class AbTestFeatureConfigRequest extends BaseRequestBean {
    public static final String APIMETHOD = "client.gs.get.ab.feature.config";

    private String featureIds_;

    static {
        ServerReqRegister.registerResponse(APIMETHOD, AbTestFeatureConfigResponse.class);
    }

    public AbTestFeatureConfigRequest(String featureIds) {
        setMethod_(APIMETHOD);
        this.featureIds_ = featureIds;
    }

    public String getFeatureIds_() {
        return featureIds_;
    }
}
