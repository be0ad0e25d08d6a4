/*
 * Implements IGrsProcesser with fixed answers and no lookup of its own. Both site id methods
 * return 0. The callback forms of getGrsUrls call onSuccess at once, and the boolean forms return
 * true. homeCountryChange returns false and getRouteHomeCountry returns null.
 * getPresentCountryArea and clearGrsData only write a debug log.
 */
package com.huawei.fastapp.commons.grs;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.appmarket.support.global.grs.IGrsProcesser;
import com.huawei.appmarket.support.global.grs.IGrsResult;
import com.huawei.appmarket.support.global.grs.IGrsResultV2;
import com.tortetia.litegames.GrsParam;

/**
 * FastAppServerGrsBaseProcessor
 *
 */

public class FastAppServerGrsBaseProcessor implements IGrsProcesser {
    private static final String TAG = "FastAppServerGrsProcessor";

    @Override
    public int getSiteId(String sdkServiceTag) {
        FastLogUtils.d(TAG, "getSiteId");
        return 0;
    }

    @Override
    public void getGrsUrls(GrsParam param, IGrsResult grsResult) {
        // Reports success immediately without looking at param.
        grsResult.onSuccess();
    }

    @Override
    public void getPresentCountryArea(IGrsResultV2 grsResultV2) {
        FastLogUtils.d(TAG, "getPresentCountryArea");
    }

    @Override
    public void getGrsUrls(IGrsResult grsResult) {
        grsResult.onSuccess();
    }

    @Override
    public boolean getGrsUrls() {
        return true;
    }

    @Override
    public void clearGrsData() {
        FastLogUtils.d(TAG, "clearGrsData");
    }

    @Override
    public boolean homeCountryChange() {
        FastLogUtils.d(TAG, "homeCountryChange");
        return false;
    }

    @Override
    public String getRouteHomeCountry() {
        FastLogUtils.d(TAG, "getRouteHomeCountry");
        return null;
    }

    @Override
    public boolean getGrsUrls(GrsParam param) {
        return true;
    }

    @Override
    public int getSiteId() {
        FastLogUtils.d(TAG, "getSiteId");
        return 0;
    }
}
