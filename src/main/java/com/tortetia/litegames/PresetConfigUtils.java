package com.tortetia.litegames;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

public class PresetConfigUtils {
    /**
     * Returns an empty string when the PresetConfig module is missing. Each call looks the module
     * up twice.
     */
    public static String getPresetValue() {
        if (getConfigProvider() != null) {
            return getConfigProvider().getChannelName();
        }
        AppLogger2.logError("PresetConfigUtils", "ConfigProvider is null");
        return "";
    }

    /**
     * Null when no PresetConfig module is registered.
     */
    private static ChannelInfoProvider getConfigProvider() {
        Module presetConfigModule = ComponentRepository.getRepository().lookup("PresetConfig");
        if (presetConfigModule != null) {
            return presetConfigModule.create(ChannelInfoProvider.class);
        }
        AppLogger2.logError("PresetConfigUtils", "can not found PresetConfig module");
        return null;
    }

}
