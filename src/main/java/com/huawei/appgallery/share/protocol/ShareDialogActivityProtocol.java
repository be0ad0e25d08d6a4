/*
 * Holds the ShareBean handed to the share dialog screen by reference; getRequest returns null
 * until setRequest is called.
 */
package com.huawei.appgallery.share.protocol;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;
import com.huawei.appgallery.share.api.ShareBean;

public class ShareDialogActivityProtocol implements Protocol {
    private ShareBean request;

    public ShareBean getRequest() {
        return this.request;
    }

    public void setRequest(ShareBean request) {
        this.request = request;
    }
}
