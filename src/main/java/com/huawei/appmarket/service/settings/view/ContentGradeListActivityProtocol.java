/*
 * Carries launch parameters for a content grade list screen: a Protocol holding one Request with a
 * client name, a client package and a force-reboot flag, each set and read through plain
 * accessors.
 */
package com.huawei.appmarket.service.settings.view;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

public class ContentGradeListActivityProtocol implements Protocol {
    /**
     * Null until setRequest is called; getRequest returns whatever was last set.
     */
    private Request request;

    public Request getRequest() {
        return this.request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public static class Request implements Protocol.Request {
        private String clientName;
        /**
         * Defaults to false when setForceReboot is never called.
         */
        private boolean forceReboot;
        private String clientPackage;

        public String getClientName() {
            return this.clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public void setForceReboot(boolean forceReboot) {
            this.forceReboot = forceReboot;
        }

        public String getClientPackage() {
            return clientPackage;
        }

        public void setClientPackage(String clientPackage) {
            this.clientPackage = clientPackage;
        }

        public boolean isForceReboot() {
            return this.forceReboot;
        }
    }
}
