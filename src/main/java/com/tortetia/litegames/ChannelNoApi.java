package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;

/**
 * Serves code and channel number config from ConfigHelper under the ChannelInfoProvider API of the
 * "PresetConfig" module; the code is what callers read as the app version.
 */
@ApiDefine(uri = ChannelInfoProvider.class)
public class ChannelNoApi extends AbstractConfigReader {
    @Override
    public String getAppVersion() {
        return ConfigHelper.getInstance().getCodeConfig();
    }

    @Override
    public String getChannelNo() {
        return ConfigHelper.getInstance().getCnoConfig();
    }
}
