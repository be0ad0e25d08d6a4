/*
 * Holds a sub-tab's id, name and service type for one click report; instances are built only
 * through the nested Builder. Any value the builder never set stays null, and TabClickReportHelper
 * leaves null or empty values out of the event.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

/**
 * 二级tab点击事件上报数据对象
 *
 */
public class TabClickReportData {
    private String tabId;
    private String tabName;
    private String serviceType;

    public String getServiceType() {
        return serviceType;
    }

    public String getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    /**
     * Each setter returns the builder for chaining, and build copies the current values into a new
     * instance.
     */
    public static class Builder {
        private String tabId;
        private String tabName;
        private String serviceType;

        public TabClickReportData build() {
            return new TabClickReportData(this);
        }

        public Builder serviceType(String serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public Builder tabId(String tabId) {
            this.tabId = tabId;
            return this;
        }

        public Builder tabName(String tabName) {
            this.tabName = tabName;
            return this;
        }
    }

    /**
     * The constructor is private, so the Builder is the only way to create an instance.
     */
    private TabClickReportData(Builder builder) {
        this.tabId = builder.tabId;
        this.tabName = builder.tabName;
        this.serviceType = builder.serviceType;
    }
}
