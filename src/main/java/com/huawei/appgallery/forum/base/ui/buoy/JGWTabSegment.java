/*
 * Specializes the forum segment so that cards can be removed by a local broadcast. It swaps in
 * JGWCardProvider and registers a receiver for JGWConstant.DELETE_ACTION on the application
 * context's LocalBroadcastManager, alongside the base receivers, and unregisters it with them. On
 * a delete, the card named by the broadcast's cardId is removed; an emptied list shows the no-data
 * view, otherwise the provider is notified.
 */
package com.huawei.appgallery.forum.base.ui.buoy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.forum.base.Logger;
import com.huawei.appgallery.forum.base.provider.JGWCardProvider;
import com.huawei.appgallery.forum.base.ui.JGWConstant;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

public class JGWTabSegment extends ForumSegment {
    private static final String TAG = "JGWTabSegment";

    private BroadcastReceiver broadcastReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // Intents arriving without a context, an intent or a list view are logged and ignored.
            // A delete is skipped unless the provider is a JGWCardProvider with extras present,
            // and a false from removeCard changes nothing.
            if (context == null || intent == null || listView == null) {
                Logger.e(JGWTabSegment.TAG, "onReceive, context = " + context + ", intent = " + intent
                        + ", listView = " + listView);
                return;
            }

            String action = intent.getAction();
            if (JGWConstant.DELETE_ACTION.equals(action)) {
                Bundle extras = intent.getExtras();
                if (!(provider instanceof JGWCardProvider) || null == extras) {
                    return;
                }
                String cardId = extras.getString("cardId");
                if (((JGWCardProvider) provider).removeCard(cardId)) {
                    if (provider.getTotalCardCount() == 0) {
                        setNoDataViewVisible(true);
                        Logger.i(JGWTabSegment.TAG, "show noDataView, provider is empty");
                    } else {
                        provider.notifyDataChanged();
                    }
                }
            }
        }
    };

    @Override
    protected CardDataProvider createProvider(Context context) {
        // The delete receiver acts only on this provider type.
        return new JGWCardProvider(context);
    }

    @Override
    protected void registerBCReceiver() {
        super.registerBCReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(JGWConstant.DELETE_ACTION);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext())
                .registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void unregisterBCReceiver() {
        super.unregisterBCReceiver();
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext())
                .unregisterReceiver(broadcastReceiver);
    }

    /**
     * Takes effect on the next request built by onPrepareRequestParams.
     */
    public void updateDetailUri(String detailUri) {
        this.detailUri = detailUri;
    }

}
