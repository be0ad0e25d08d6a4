// Stand-in for the AGD kit's config entry (key and value), as its config server sends it (no
// such server is reachable here, so none arrives).
package com.huawei.appgallery.agd.core.impl.store.configlist;

public class ConfigInfo {
    private String configKey;
    private String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigValue() {
        return configValue;
    }
}
