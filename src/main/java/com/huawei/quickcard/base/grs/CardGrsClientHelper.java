package com.huawei.quickcard.base.grs;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.quickcard.cardmanager.CardServerConfig;

/**
 * GRSClient Helper.
 *
 */
public class CardGrsClientHelper {
    private static final Object lock = new Object();

    private static volatile CardGrsClient instance;

    /**
     * Get card GRS client.
     *
     * @param context context
     * @return GrsClient grs client.
     */
    public static GrsClient getGrsClient(Context context) {
        // Creation and country updates share one lock, so they cannot interleave.
        synchronized (lock) {
            if (instance == null) {
                // The first caller's context and the configured country are used once, at
                // creation.
                instance = new CardGrsClient(context, CardServerConfig.getServerCountry());
            }
            return instance.getGrsClient();
        }
    }

    /**
     * Notify country changed.
     *
     * @param serverCountry server country.
     */
    public static void notifyCountryChanged(String serverCountry) {
        synchronized (lock) {
            // Before the first getGrsClient call, a country change is ignored.
            if (instance != null) {
                instance.updateSerCountry(serverCountry);
            }
        }
    }
}
