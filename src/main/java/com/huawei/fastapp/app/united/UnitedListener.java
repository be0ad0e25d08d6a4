/*
 * Callback contract with four notifications: three deliver a UnitedAdInfo, while onError carries
 * only a string reason.
 */
package com.huawei.fastapp.app.united;

import com.huawei.fastapp.app.bean.UnitedAdInfo;

public interface UnitedListener {
    void onDetailLoaded(UnitedAdInfo unitedEntity);

    void onAdLoaded(UnitedAdInfo unitedEntity);

    void onError(String reason);

    void onCardLoaded(UnitedAdInfo unitedEntity);
}
