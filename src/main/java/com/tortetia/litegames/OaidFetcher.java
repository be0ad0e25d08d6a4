package com.tortetia.litegames;

/**
 * Hands the device's OAID to a callback. The provider for the device vendor comes from
 * OaidFactory and is kept once made; a device with no matching provider gets an empty OAID.
 */
public class OaidFetcher {
    private static final String TAG = "OaidFetcher";

    private static final OaidFetcher INSTANCE = new OaidFetcher();

    private OaidProvider2 provider;

    /**
     * Receives the OAID; it is empty when none could be read.
     */
    public interface OaidCallback {
        void onResult(String oaid);
    }

    private OaidFetcher() {
    }

    public static OaidFetcher getInstance() {
        return INSTANCE;
    }

    /**
     * The callback runs on the calling thread once the provider has answered.
     */
    public void requestOaid(OaidCallback callback) {
        if (callback == null) {
            return;
        }
        OaidProvider2 oaidProvider = getProvider();
        if (oaidProvider == null) {
            AppLogger2.logInfo(TAG, "no oaid provider for this device");
            callback.onResult("");
            return;
        }
        oaidProvider.registerListener(callback);
    }

    private synchronized OaidProvider2 getProvider() {
        if (provider == null) {
            OaidFactory factory = OaidFactory.getInstance();
            provider = factory.createImpl(factory.detectVendor());
        }
        return provider;
    }
}
