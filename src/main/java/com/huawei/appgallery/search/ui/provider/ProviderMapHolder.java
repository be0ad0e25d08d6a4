/*
 * Holds one Integer-keyed ProviderMap; getProviderMap returns null until setProviderMap has been
 * called.
 */
package com.huawei.appgallery.search.ui.provider;

public class ProviderMapHolder {
    private ProviderMap<Integer> providerMap;

    public ProviderMap<Integer> getProviderMap() {
        return providerMap;
    }

    public void setProviderMap(ProviderMap<Integer> providerMap) {
        this.providerMap = providerMap;
    }
}
