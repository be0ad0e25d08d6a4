/*
 * Reads the app market channel string by looking up the PresetConfig module, creating its
 * ChannelInfoProvider and fetching the legacy value under the key "appmarket".
 */
package com.tortetia.litegames;

import com.huawei.hmf.repository.ComponentRepository;

public class AppMarketConfig {

    public static String getAppMarketChannel() {
        ComponentRepository repository = ComponentRepository.getRepository();
        return repository.lookup("PresetConfig").create(ChannelInfoProvider.class)
                .getLegacyValue("appmarket");
    }
}
