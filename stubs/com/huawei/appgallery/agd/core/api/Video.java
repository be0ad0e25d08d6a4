// Stand-in for the AGD ads kit's Video: an ad video given by its URL and width-to-height ratio,
// as an ad's card data carries them (no card data arrives here: the kit has no ad service).
package com.huawei.appgallery.agd.core.api;

import android.net.Uri;
import android.text.TextUtils;

public class Video {
    private String videoUrl;
    private float aspectRatio;

    /**
     * The URL as a Uri, or null without one.
     */
    public Uri getUri() {
        return TextUtils.isEmpty(videoUrl) ? null : Uri.parse(videoUrl);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }
}
