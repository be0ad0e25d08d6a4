/*
 * Holds the three adapters the SDK is initialised with: a package manager adapter, a common
 * adapter and an image view factory. Instances come only from Builder, whose build copies the
 * builder's current values into a new object. The config has no setters, and any adapter never set
 * stays null.
 */
package com.huawei.fastapp.core;

import com.huawei.fastapp.commons.adapter.ICommonAdapter;
import com.huawei.fastapp.commons.adapter.IPackageManagerAdapter;

/**
 * FastApp sdk init config.
 *
 */
public class FastInitConfig {
    private ICommonAdapter commonAdapter;

    private IPackageManagerAdapter packageManagerAdapter;

    private IImageViewFactory imageViewFactory;

    /**
     * Get CommonAdapter
     *
     * @return  CommonAdapter
     */
    public ICommonAdapter getCommonAdapter() {
        return commonAdapter;
    }

    /**
     * Get ImageViewFactory
     *
     * @return  ImageViewFactory
     */
    public IImageViewFactory getImageViewFactory() {
        return imageViewFactory;
    }

    /**
     * Get PackageManagerAdapter
     *
     * @return  PackageManagerAdapter
     */
    public IPackageManagerAdapter getPackageManagerAdapter() {
        return packageManagerAdapter;
    }

    /**
     * Private so that Builder.build is the only way to create a config.
     */
    private FastInitConfig() {
    }

    /**
     * FastInitConfig builder
     */
    public static class Builder {
        /**
         * Null until the matching setter is called; build copies whatever is here at that moment.
         */
        IPackageManagerAdapter packageManagerAdapter;

        ICommonAdapter commonAdapter;

        IImageViewFactory imageViewFactory;

        /**
         * Set PackageManagerAdapter.
         *
         * @param packageManagerAdapter PackageManagerAdapter.
         * @return Builder
         */
        public Builder setPackageManagerAdapter(IPackageManagerAdapter packageManagerAdapter) {
            this.packageManagerAdapter = packageManagerAdapter;
            return this;
        }

        /**
         * Set CommonAdapter.
         *
         * @param commonAdapter CommonAdapter
         * @return Builder
         */
        public Builder setCommonAdapter(ICommonAdapter commonAdapter) {
            this.commonAdapter = commonAdapter;
            return this;
        }

        /**
         * build a FastInitConfig.
         *
         * @return FastInitConfig
         */
        public FastInitConfig build() {
            // Each call returns a new config, so later setter calls do not change configs already
            // built.
            FastInitConfig fastInitConfig = new FastInitConfig();
            fastInitConfig.packageManagerAdapter = packageManagerAdapter;
            fastInitConfig.commonAdapter = commonAdapter;
            fastInitConfig.imageViewFactory = imageViewFactory;
            return fastInitConfig;
        }

        /**
         * Returns this, like the other setters, so calls can be chained before build.
         */
        public Builder setImageViewFactory(IImageViewFactory imageViewFactory) {
            this.imageViewFactory = imageViewFactory;
            return this;
        }
    }
}
