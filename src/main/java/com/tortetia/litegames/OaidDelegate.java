package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

/**
 * Reads the OAID from the advertising id service into OaidManager's cache.
 */
final class OaidDelegate {
    private static final String TAG = "OaidDelegate";

    private OaidDelegate() {
    }

    /**
     * Asks the service on the calling thread. Success caches the id and marks the cache fresh; a
     * failure leaves it expired. Either way the fetch is no longer pending.
     */
    static void fetchOaid() {
        OaidManager manager = OaidManager.getInstance();
        Context context = ApplicationWrapper.getInstance().getContext();
        try {
            AdvertisingIdClient.Info info = context == null ? null
                    : AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) {
                manager.setOaid(info.getId());
                manager.setCacheExpired(false);
            } else {
                manager.setCacheExpired(true);
            }
        } catch (IOException e) {
            AppLogger2.logWarning(TAG, "get oaid failed: " + e.getMessage());
            manager.setCacheExpired(true);
        }
        manager.setFetchPending(false);
    }

    /**
     * Runs fetchOaid on the io executor, so the caller is not blocked.
     */
    static void requestOaid() {
        ExecutorManager.ioExecutor().execute(OaidDelegate::fetchOaid);
    }
}
