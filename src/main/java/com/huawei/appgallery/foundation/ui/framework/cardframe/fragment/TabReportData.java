/*
 * Holds a tab's id, name, service type and position for reporting, created only through its
 * builder; the class exposes no setters, so its values stay as built.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

public class TabReportData {
    private final int tabPosition;
    private String serviceType;
    private String tabId;
    private String tabName;

    /**
     * Copies the builder's current values, so later builder changes don't affect this instance.
     */
    private TabReportData(TabReportBuilder builder) {
        tabId = builder.tabId;
        tabName = builder.tabName;
        serviceType = builder.serviceType;
        tabPosition = builder.tabPosition;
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

    public static class TabReportBuilder {
        private String tabId;
        private String tabName;
        private String serviceType;
        private int tabPosition;

        /**
         * Each call makes a new instance, so one builder can be reused; unset strings stay null
         * and an unset position is 0.
         */
        public TabReportData build() {
            return new TabReportData(this);
        }

        public TabReportBuilder setTabPosition(int tabPosition) {
            this.tabPosition = tabPosition;
            return this;
        }

        public TabReportBuilder setServiceType(String serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public TabReportBuilder setTabId(String tabId) {
            this.tabId = tabId;
            return this;
        }

        public TabReportBuilder setTabName(String tabName) {
            this.tabName = tabName;
            return this;
        }
    }
}
