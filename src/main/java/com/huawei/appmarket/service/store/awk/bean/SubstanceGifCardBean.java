/*
 * Data for a GIF content card: a URL and a wide-as-screen int flag.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class SubstanceGifCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = 3348282004619096640L;

    private String url_;

    private int iswideasscreen_;

    public int getIsWideAsScreen() {
        return iswideasscreen_;
    }

    public String getUrl() {
        // A null URL, whether never set or set to null, reads as an empty string, so callers never
        // get null.
        if (url_ == null) {
            return "";
        }
        return url_;
    }

    public void setUrl(String url) {
        this.url_ = url;
    }

    public void setIsWideAsScreen(int isWideAsScreen) {
        this.iswideasscreen_ = isWideAsScreen;
    }

}
