package com.huawei.appmarket.support.net;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * Network diagnosis offered from the network error pages.
 */
public interface INetDiagnoseHelper extends IApi {
    /**
     * Opens the network diagnosis page.
     */
    void launchNetDiagnose(Context context);

    /**
     * Whether the error pages offer the diagnosis at all.
     */
    boolean isNeedNetDiagnose();
}
