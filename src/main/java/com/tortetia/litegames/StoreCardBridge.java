/*
 * Maps the PageLifecycle calls onto store card helpers. getPosition returns the card gap and
 * getCount returns the orientation value. attach loads card configuration for the owning activity,
 * and reset re-initialises card dimensions using the application context from ApplicationWrapper.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.store.awk.card.AwkCardConfig;
import com.huawei.appmarket.service.store.awk.card.AwkCardDimensions;

public class StoreCardBridge implements PageLifecycle {
    @Override
    public int getPosition() {
        return AwkCardDimensions.getCardGap();
    }

    @Override
    public void attach(Activity ownerActivity) {
        AwkCardConfig.loadAwkCardConfig(ownerActivity);
    }

    @Override
    public int getCount() {
        return AwkCardDimensions.getOrientation();
    }

    @Override
    public void reset() {
        Context context = ApplicationWrapper.getInstance().getContext();
        AwkCardDimensions.init(context);
    }
}
