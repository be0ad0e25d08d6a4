/*
 * Single shared logger for the native ad module, built on LogAdapter under the name
 * "AGDSDK-NativeAd".
 */
package com.huawei.appgallery.agd.nativead.impl;

import com.huawei.appgallery.agd.common.support.log.LogAdapter;

public class NativeAdLogger extends LogAdapter {

    public static final NativeAdLogger instance = new NativeAdLogger();

    private NativeAdLogger() {
        super("AGDSDK-NativeAd");
    }
}
