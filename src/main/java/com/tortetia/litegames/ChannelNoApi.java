package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;

/**
 * Serves code and channel number config from ConfigHelper under the ConfigReader API.
 */
@ApiDefine(uri = ConfigReader.class)
public class ChannelNoApi extends BaseConfigAccessor {
    @Override
    public String getCodeConfig() {
        return ConfigHelper.getInstance().getCodeConfig();
    }

    @Override
    public String getChannelNo() {
        return ConfigHelper.getInstance().getCnoConfig();
    }
}
