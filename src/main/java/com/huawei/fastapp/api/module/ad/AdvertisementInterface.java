/*
 * Declares the contract for ads driven from JavaScript: load, show and destroy an ad, register and
 * unregister load, error and close callbacks, set per-request targeting options, and report show
 * and click events with a JSON payload.
 */
package com.huawei.fastapp.api.module.ad;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.bridge.JSCallback;

public interface AdvertisementInterface {
    void load(JSCallback jsCallback);

    void show(JSCallback jsCallback);

    void destroy();

    void onLoad(JSCallback jsCallback);

    void offLoad(JSCallback jsCallback);

    void onError(JSCallback jsCallback);

    void offError(JSCallback jsCallback);

    void onClose(JSCallback jsCallback);

    void offClose(JSCallback jsCallback);

    void setAdContentClassification(String adContentClassification);

    void setNonPersonalizedAd(String nonPersonalizedAd);

    void setTagForChildProtection(String childProtection);

    void setTagForUnderAgeOfPromise(String tagForUnderAgeOfPromise);

    void reportAdShow(JSONObject jsonObject);

    void reportAdClick(JSONObject jsonObject);

}
