package com.huawei.fastapp.core;

import com.tortetia.litegames.CommonAdapter;
import com.tortetia.litegames.SettingsProvider;

/**
 * Component config that FastAppRegistry.applyConfig takes: the settings provider of the card
 * components, the page handler for routing, and the image view creator.
 */
public class ComponentConfig {
    /**
     * Instances come only from Builder. Values never set stay null.
     */
    private SettingsProvider stateStore;

    private CommonAdapter pageHandler;

    private ImageViewCreator imageCreator;

    private ComponentConfig() {
    }

    public SettingsProvider getStateStore() {
        return stateStore;
    }

    public CommonAdapter getPageHandler() {
        return pageHandler;
    }

    public ImageViewCreator getImageCreator() {
        return imageCreator;
    }

    /**
     * ComponentConfig builder
     */
    public static class Builder {
        private SettingsProvider stateStore;

        private CommonAdapter pageHandler;

        private ImageViewCreator imageCreator;

        /**
         * Set the component settings provider.
         *
         * @param componentAdapter settings provider
         * @return Builder
         */
        public Builder setComponentAdapter(SettingsProvider componentAdapter) {
            this.stateStore = componentAdapter;
            return this;
        }

        /**
         * Set the router adapter that handles page jumps.
         *
         * @param routerAdapter router adapter
         * @return Builder
         */
        public Builder setRouterAdapter(CommonAdapter routerAdapter) {
            this.pageHandler = routerAdapter;
            return this;
        }

        /**
         * Set the image view factory.
         *
         * @param imageFactory image view factory
         * @return Builder
         */
        public Builder setImageFactory(ImageViewCreator imageFactory) {
            this.imageCreator = imageFactory;
            return this;
        }

        /**
         * Copies the builder's current references into a new config.
         *
         * @return ComponentConfig
         */
        public ComponentConfig build() {
            ComponentConfig config = new ComponentConfig();
            config.stateStore = stateStore;
            config.pageHandler = pageHandler;
            config.imageCreator = imageCreator;
            return config;
        }
    }
}
