/*
 * Holds the data for one tab click report: tab id, tab name, service type and a red status. Values
 * are set on the nested Builder and read back through getters, and the report has no setters.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

public class TabClickReport {

    /**
     * Values meant for setRedStatus; the builder does not check that a given value is one of them.
     */
    public static final int RED_STATUS_1 = 1;
    public static final int RED_STATUS_2 = 2;

    private String tabId;
    private String tabName;
    private String serviceType;
    /**
     * Is 0 when setRedStatus is never called, which matches neither constant above.
     */
    private final int redStatus;

    public String getTabName() {
        return tabName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public int getRedStatus() {
        return redStatus;
    }

    public String getTabId() {
        return tabId;
    }

    /**
     * Private, so instances come only from Builder.build, which copies the builder's current
     * values. Later setter calls on the same builder do not change a report already built.
     */
    private TabClickReport(TabClickReport.Builder builder) {
        this.tabId = builder.tabId;
        this.tabName = builder.tabName;
        this.serviceType = builder.serviceType;
        this.redStatus = builder.redStatus;
    }

    /**
     * Each setter returns the builder for chaining, and strings left unset stay null.
     */
    public static class Builder {

        private String tabId;

        private String serviceType;

        private String tabName;

        private int redStatus;

        public TabClickReport build() {
            return new TabClickReport(this);
        }

        public TabClickReport.Builder setRedStatus(int redStatus) {
            this.redStatus = redStatus;
            return this;
        }

        public TabClickReport.Builder setServiceType(String serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public TabClickReport.Builder setTabId(String tabId) {
            this.tabId = tabId;
            return this;
        }

        public TabClickReport.Builder setTabName(String tabName) {
            this.tabName = tabName;
            return this;
        }
    }
}
