package com.huawei.qcardsupport.qcard;

import android.content.Context;

import com.huawei.qcardsupport.qcard.impl.QuickCardInit;

/**
 * Starts the quick card engine once per process, in the background.
 */
public final class QCardManager {
    private static QCardManager instance;

    private final QuickCardInit quickCardInit;

    private boolean started;

    private QCardManager(Context context) {
        quickCardInit = new QuickCardInit(context.getApplicationContext());
    }

    public static synchronized QCardManager getInstance(Context context) {
        if (instance == null) {
            instance = new QCardManager(context);
        }
        return instance;
    }

    /**
     * Starts the engine's initialization; later calls do nothing.
     */
    public synchronized void init() {
        if (!started) {
            started = true;
            quickCardInit.initialize();
        }
    }
}
