// Stand-in for the AGD ads kit's Image: an ad picture given by its URL.
package com.huawei.appgallery.agd.core.api;

import android.net.Uri;
import android.text.TextUtils;

public class Image {
    private String imgUrl;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * The URL as a Uri, or null without one.
     */
    public Uri getUri() {
        return TextUtils.isEmpty(imgUrl) ? null : Uri.parse(imgUrl);
    }
}
