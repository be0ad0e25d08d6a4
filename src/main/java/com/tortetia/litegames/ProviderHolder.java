/*
 * Holds one static CountProvider shared process-wide; getProviderValue returns its count, or 1
 * when none has been set.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.commons.CountProvider;

/**
 * Provider Holder
 *
 */
public class ProviderHolder {
    private static CountProvider provider;

    public static int getProviderValue() {
        if (provider != null) {
            return provider.getCount();
        }
        return 1;
    }

    public static void setProvider(CountProvider provider) {
        ProviderHolder.provider = provider;
    }
}
