package com.huawei.appgallery.globalconfig.impl.req;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

/**
 * Answer to GlobalConfigRequest: the configuration entries, each a key, a value type and the raw
 * value text.
 */
public class GlobalConfigResponse extends BaseResponseBean {
    private List<ConfigInfo> configList_;

    public List<ConfigInfo> getConfigList() {
        return configList_;
    }

    public void setConfigList(List<ConfigInfo> configList) {
        this.configList_ = configList;
    }

    /**
     * One configuration entry as the server sends it.
     */
    public static class ConfigInfo extends JsonBean {
        private String configKey_;

        private String configType_;

        private String configValue_;

        public String getConfigKey() {
            return configKey_;
        }

        public String getConfigType() {
            return configType_;
        }

        public String getConfigValue() {
            return configValue_;
        }
    }
}
