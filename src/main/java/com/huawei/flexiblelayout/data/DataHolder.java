/*
 * Carries the raw data object and link provider that directives receive, plus a map model
 * converted from that data on first request. Instances come only from the nested Builder, since
 * the constructor is private; a builder either fills a new holder or writes into one it was given.
 */
package com.huawei.flexiblelayout.data;

import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.parser.csslink.LinkProvider;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;

/**
 * DataHolder
 */
public class DataHolder {
    private Object mData;

    private LinkProvider mLinkProvider;

    private MapModel mMapModel;

    /**
     * getData
     *
     * @return Object
     */
    public Object getData() {
        return mData;
    }

    /**
     * getLinkProvider
     *
     * @return LinkProvider
     */
    public LinkProvider getLinkProvider() {
        return mLinkProvider;
    }

    /**
     * getMapModel
     *
     * @return MapModel
     */
    public MapModel getMapModel() {
        // The model is converted once and cached; a null conversion result is retried on the next
        // call, and a later setData through a builder does not clear the cached model.
        if (mMapModel != null) {
            return mMapModel;
        }

        mMapModel = Jsons.toJsonObj(mData);

        return mMapModel;
    }

    /**
     * DataHolder Builder
     */
    public static class Builder {
        private DataHolder mDataHolder;

        /**
         * Wraps the given holder without copying it, so the setters change that same instance; a
         * null holder is replaced by a fresh one.
         */
        public Builder(DataHolder dataHolder) {
            if (dataHolder == null) {
                dataHolder = new DataHolder();
            }
            mDataHolder = dataHolder;
        }

        public Builder() {
            mDataHolder = new DataHolder();
        }

        /**
         * build
         *
         * @return DataHolder
         */
        public DataHolder build() {
            return mDataHolder;
        }

        /**
         * setData
         *
         * @param data Object
         * @return Builder
         */
        public Builder setData(Object data) {
            mDataHolder.mData = data;
            return this;
        }

        /**
         * setLinkProvider
         *
         * @param linkProvider
         * @return Builder
         */
        public Builder setLinkProvider(LinkProvider linkProvider) {
            mDataHolder.mLinkProvider = linkProvider;
            return this;
        }
    }

    private DataHolder() {
    }
}
