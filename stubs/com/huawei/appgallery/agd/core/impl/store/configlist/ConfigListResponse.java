// Stand-in for the AGD kit's config list reply (no config server is reachable here).
package com.huawei.appgallery.agd.core.impl.store.configlist;

import java.util.List;

public class ConfigListResponse {
    private List<ConfigInfo> configList;

    public List<ConfigInfo> getConfigList() {
        return configList;
    }
}
