/*
 * Bundles a storage accessor, a quick-app bridge and a FastFactory, which callers read through
 * getters and can only fill through the nested Builder2. A caller sets any of the three on
 * Builder2, then build() copies the builder's current values into a new instance. Values left
 * unset stay null, and the same builder can produce further instances because build copies its
 * fields rather than handing them over.
 */
package com.huawei.fastapp.core;

import com.tortetia.litegames.StorageAccessor;
import com.tortetia.litegames.QuickAppBridge;

public class AdapterConfig {

    private StorageAccessor primaryAdapter;
    private QuickAppBridge secondaryAdapter;
    private FastFactory factory;

    /**
     * Private, so instances come only from Builder2.build().
     */
    private AdapterConfig(){

    }

    public QuickAppBridge getSecondaryAdapter() {
        return secondaryAdapter;
    }

    public FastFactory getFactory() {
        return factory;
    }

    public StorageAccessor getPrimaryAdapter() {
        return primaryAdapter;
    }

    public static class Builder2{
        StorageAccessor primaryAdapter;
        QuickAppBridge secondaryAdapter;
        FastFactory factory;

        public AdapterConfig build(){
            AdapterConfig config = new AdapterConfig();
            config.primaryAdapter = this.primaryAdapter;
            config.secondaryAdapter = this.secondaryAdapter;
            config.factory = this.factory;
            return config;
        }
        public Builder2 setSecondaryAdapter(QuickAppBridge secondaryAdapter) {
            this.secondaryAdapter = secondaryAdapter;
            return this;
        }

        public Builder2 setFactory(FastFactory factory) {
            this.factory = factory;
            return this;
        }

        public Builder2 setPrimaryAdapter(StorageAccessor primaryAdapter) {
            this.primaryAdapter = primaryAdapter;
            return this;
        }
    }

}
