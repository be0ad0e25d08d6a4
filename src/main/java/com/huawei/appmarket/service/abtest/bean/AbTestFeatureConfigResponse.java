/*
 * Holds the server's answer to the A/B feature-config request as a list of SwitchItem entries,
 * each pairing a feature id with its value. Setters store the references they are given and
 * getters return those same references, so callers share the list rather than a copy.
 */
package com.huawei.appmarket.service.abtest.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

/**
 * The server's answer to an {@link AbTestFeatureConfigRequest}: the value of each asked feature.
 */
public class AbTestFeatureConfigResponse extends BaseResponseBean {
    private List<SwitchItem> switchItemList_;

    public List<SwitchItem> getSwitchItemList() {
        return switchItemList_;
    }

    public void setSwitchItemList(List<SwitchItem> switchItemList) {
        this.switchItemList_ = switchItemList;
    }

    /**
     * One feature's id and its value.
     */
    public static class SwitchItem extends JsonBean {
        private String featureId_;

        private String switchValue_;

        public String getFeatureId() {
            return featureId_;
        }

        public void setFeatureId(String featureId) {
            this.featureId_ = featureId;
        }

        /**
         * Returned as the stored text; nothing here checks or converts it.
         */
        public String getSwitchValue() {
            return switchValue_;
        }

        public void setSwitchValue(String switchValue) {
            this.switchValue_ = switchValue;
        }
    }
}
