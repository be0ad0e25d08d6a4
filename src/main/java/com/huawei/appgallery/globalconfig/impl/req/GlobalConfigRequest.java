package com.huawei.appgallery.globalconfig.impl.req;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Asks the server for the configuration entries of one service type and service country; with
 * configKeys set only those keys are returned, otherwise every entry.
 */
public class GlobalConfigRequest extends BaseRequestBean {
    public static final String APIMETHOD = "client.getConfigList";

    /**
     * Keys asked for, in the form "[key1, key2]"; null asks for all.
     */
    private String configKeys_;

    /**
     * Country whose configuration is asked for.
     */
    private String serviceCountry_;

    public GlobalConfigRequest() {
        setMethod_(APIMETHOD);
    }

    public String getConfigKeys() {
        return configKeys_;
    }

    public void setConfigKeys(String configKeys) {
        this.configKeys_ = configKeys;
    }

    public String getServiceCountry() {
        return serviceCountry_;
    }

    public void setServiceCountry(String serviceCountry) {
        this.serviceCountry_ = serviceCountry;
    }
}
