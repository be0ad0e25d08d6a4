// Stand-in for the Petal Pay SDK's PayManager: the listeners waiting for payment results, by key,
// and the states of the wallet app.
package com.huawei.petalpaysdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayManager {
    /**
     * Listeners by the key a payment registered them under; a result removes its listener.
     */
    public final Map<String, ResultListener> resultListeners = new ConcurrentHashMap<>();

    /**
     * The wallet app that carries out payments: usable, missing, too old, or not checkable.
     */
    public enum WalletStatus {
        SUCCESS,
        NOT_INSTALLED,
        NEED_UPDATE,
        INNER_ERROR
    }

    public static class SingletonHolder {
        public static final PayManager INSTANCE = new PayManager();
    }
}
