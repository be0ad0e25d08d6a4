/*
 * Protocol carrying a Request, with the pop-up activity info and a show type, to the pop-up screen
 * that is opened. It only stores and returns these values.
 */
package com.huawei.appgallery.welfarecenter.business.showpopup;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

public class WelfareCenterPopUpActivityProtocol implements Protocol {
    public static class Request implements Protocol.Request {
        private BasePopUpActivityInfo activityInfo;
        /**
         * An integer selector for the kind of pop-up to show, passed through unchanged.
         */
        private int showType;

        public BasePopUpActivityInfo getActivityInfo() {
            return activityInfo;
        }

        public void setActivityInfo(BasePopUpActivityInfo activityInfo) {
            this.activityInfo = activityInfo;
        }

        public int getShowType() {
            return showType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }
    }

    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
