/*
 * Bridges a raw service response into card parsing: the result is cast to String and handed to the
 * manager's parseCardResponse with the stored context and dispatch callback.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Context;

import com.huawei.hag.abilitykit.dispatch.callback.DispatchCallBack;

/**
 * dispatch result callback
 */
public class DispatchResultCallback implements ResponseCallback2 {
    public final KitServerRemoteManager manager;
    public final Context context;
    public final DispatchCallBack callback;

    /**
     * DispatchResultCallback constructs
     *
     * @param manager manager
     * @param context context
     * @param callback callback
     */
    public DispatchResultCallback(KitServerRemoteManager manager, Context context, DispatchCallBack callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result, int requestCode) {
        // A non-String result throws ClassCastException here; null passes through as null.
        String dispatchResult = (String) result;
        manager.parseCardResponse(context, dispatchResult, requestCode, callback);
    }
}
