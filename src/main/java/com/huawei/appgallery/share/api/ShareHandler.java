package com.huawei.appgallery.share.api;

import android.content.Context;

/**
 * Performs a share of the given bean in the given context.
 */
public interface ShareHandler {
    /**
     * Do share.
     *
     * @param context  the context to do share.
     * @param shareBean shareBean.
     */
    void share(Context context, ShareBean shareBean);
}
