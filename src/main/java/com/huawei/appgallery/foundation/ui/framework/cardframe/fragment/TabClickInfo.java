/*
 * Holds the data of one tab click: tab id, tab name, service type and a red status. It is filled
 * through the fluent Builder2, whose setters each return the builder, and once built it exposes no
 * setters.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

public class TabClickInfo {
    private String tabId;
    private String tabName;
    /**
     * Has no getter and stays 0 unless setRedStatus is called on the builder.
     */
    private final int redStatus;
    private String serviceType;

    private TabClickInfo(Builder2 builder) {
        this.tabId = builder.tabId;
        this.tabName = builder.tabName;
        this.serviceType = builder.serviceType;
        this.redStatus = builder.redStatus;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public static class Builder2 {
        private String tabId;
        private String tabName;
        private String serviceType;
        private int redStatus = 0;

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several.
         */
        public TabClickInfo build() {
            return new TabClickInfo(this);
        }

        public Builder2 setRedStatus(int redStatus) {
            this.redStatus = redStatus;
            return this;
        }

        public Builder2 setServiceType(String type) {
            serviceType = type;
            return this;
        }

        public Builder2 setTabId(String id) {
            tabId = id;
            return this;
        }

        public Builder2 setTabName(String name) {
            tabName = name;
            return this;
        }
    }
}
