package com.huawei.litegames.service.startevents.welcome.protocol;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

/**
 * Launch protocol of "appwelcome.fragment": how long the welcome page stays before the home page.
 */
public class WelcomeFragmentProtocol implements Protocol {

    private Request request;

    public Request getRequest() {
        return this.request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public static class Request implements Protocol.Request {

        /**
         * Milliseconds the welcome page is shown.
         */
        private long displayTime;

        public long getDisplayTime() {
            return this.displayTime;
        }

        public void setDisplayTime(long displayTime) {
            this.displayTime = displayTime;
        }
    }
}
