/*
 * Lets game scripts manage push-event subscriptions through the script-callable methods on, off,
 * subscribe and unsubscribe, plus a destroy hook. Each call is passed to an event subscription
 * manager, which is fetched lazily from the game SDK singleton and then cached. The script
 * callback is handed over unchanged, so results reach the script from the manager itself. If no
 * manager can be obtained, on, subscribe and unsubscribe answer the callback with a failure
 * payload, while off and destroy only log.
 */
package com.huawei.quickgame.module.hwpush;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Destroyable;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.api.EventSubscriptionManager;
import com.huawei.quickgame.api.QuickGameSdk;

/**
 * game push module
 *
 */
public class GamePushModule extends QAModule implements Destroyable {
    private static final String TAG = "GamePushModule";

    /**
     * The cache stays null until a lookup returns a manager, so every call repeats the SDK lookup
     * while the manager is still missing.
     */
    private volatile EventSubscriptionManager pushModuleAdapter = null;

    /**
     * Asks the SDK only while the cache is null. A null result is what sends each caller into its
     * failure branch.
     */
    private EventSubscriptionManager getPushModuleAdapter() {
        if (pushModuleAdapter == null) {
            pushModuleAdapter = QuickGameSdk.getInstance().getEventSubscriptionManager();
        }
        return pushModuleAdapter;
    }

    @Override
    public void destroy() {
        // Uses the lazy getter, so destroy can be the first call that performs the SDK lookup if
        // no script method ran before it.
        EventSubscriptionManager pushModuleAdapter = getPushModuleAdapter();
        if (pushModuleAdapter != null) {
            pushModuleAdapter.destroy();
        } else {
            FastLogUtils.e(TAG, "destroy fail");
        }
    }

    @JSMethod
    public void off() {
        EventSubscriptionManager pushModuleAdapter = getPushModuleAdapter();
        if (pushModuleAdapter != null) {
            pushModuleAdapter.off();
        } else {
            FastLogUtils.e(TAG, "off handleJsCallbackFail");
        }
    }

    @JSMethod
    public void on(@Nullable JSCallback callback) {
        EventSubscriptionManager pushModuleAdapter = getPushModuleAdapter();
        if (pushModuleAdapter != null) {
            pushModuleAdapter.on(callback);
        } else if (callback != null) {
            FastLogUtils.e(TAG, "on handleJsCallbackFail");
            Result.Payload result = Result.builder().fail("fail to on push");
            callback.invoke(result);
        }
    }

    @JSMethod
    public void subscribe(@Nullable JSCallback callback) {
        EventSubscriptionManager pushModuleAdapter = getPushModuleAdapter();
        if (pushModuleAdapter != null) {
            pushModuleAdapter.subscribe(callback);
        } else if (callback != null) {
            FastLogUtils.e(TAG, "subscribe handleJsCallbackFail");
            Result.Payload result = Result.builder().fail("fail to subscribe push");
            callback.invoke(result);
        }
    }

    @JSMethod
    public void unsubscribe(@Nullable JSCallback callback) {
        EventSubscriptionManager pushModuleAdapter = getPushModuleAdapter();
        if (pushModuleAdapter != null) {
            pushModuleAdapter.unsubscribe(callback);
        } else if (callback != null) {
            FastLogUtils.e(TAG, "unsubscribe handleJsCallbackFail");
            Result.Payload result = Result.builder().fail("fail to unsubscribe push");
            callback.invoke(result);
        }
    }
}
