package com.huawei.appgallery.foundation.ui.framework.fragment.protocol;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

/**
 * Protocol of the loading page. Its request may name the layout to show; without one, or with
 * layout 0, the page uses its default loading layout.
 */
public class LoadingFragmentProtocol implements Protocol {
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public static class Request implements Protocol.Request {
        private int layoutId;

        public int getLayoutId() {
            return layoutId;
        }

        public void setLayoutId(int layoutId) {
            this.layoutId = layoutId;
        }
    }
}
