package com.huawei.gamebox;

import com.tortetia.litegames.HiSpaceConfig;

/**
 * Names a service type for the exposure report: the client's own service type (the HiSpaceConfig
 * code) goes by the client's prefix, any other type by its number.
 */
public final class ServiceTypeNames {
    private static final ServiceTypeNames INSTANCE = new ServiceTypeNames();

    private ServiceTypeNames() {
    }

    public static ServiceTypeNames getInstance() {
        return INSTANCE;
    }

    public String getName(int type) {
        return type == HiSpaceConfig.getCode() ? HiSpaceConfig.getPrefix() : String.valueOf(type);
    }
}
