package com.huawei.appmarket.service.common.protocol;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

/**
 * Launch protocol of the main page (market.activity): which tab and sub tab to open, and whether
 * to refresh it. getRequest returns null until setRequest is called.
 */
public class AppActivityProtocol implements Protocol {
    private Request request;

    public Request getRequest() {
        return this.request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    /**
     * Filled from the launch intent. Unset, the page number is -1 (no page asked for), the strings
     * are "" and the flags are false.
     */
    public static class Request implements Protocol.Request {
        private int defaultPageNum = -1;
        private String defaultTabTitle = "";
        private String defaultTabId = "";
        private String defaultSubTabId = "";
        private boolean needRefresh;
        private boolean backToMarket;

        public int getDefaultPageNum() {
            return defaultPageNum;
        }

        public void setPageIndex(int pageIndex) {
            this.defaultPageNum = pageIndex;
        }

        public String getDefaultTabTitle() {
            return defaultTabTitle;
        }

        public String getDefaultTabId() {
            return defaultTabId;
        }

        public String getDefaultSubTabId() {
            return defaultSubTabId;
        }

        public boolean isNeedRefresh() {
            return needRefresh;
        }

        public void setBackToMarket(boolean backToMarket) {
            this.backToMarket = backToMarket;
        }
    }
}
