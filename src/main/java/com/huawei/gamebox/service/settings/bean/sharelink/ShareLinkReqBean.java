/*
 * Request bean whose constructor names the client.shareUrl method, so every instance targets that
 * API.
 */
package com.huawei.gamebox.service.settings.bean.sharelink;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

public class ShareLinkReqBean extends BaseRequestBean {

    public static final String APIMETHOD = "client.shareUrl";

    public ShareLinkReqBean() {
        setMethod_(APIMETHOD);
    }
}
