/*
 * Process-wide factory for layout, data and CSS parsers bound to a ServiceRegistry, and the place
 * to set the global CSS link. The single instance is created lazily from the first context passed
 * and keeps only that context's application context. Every data and CSS parser receives that
 * application context. Each factory call returns a new parser.
 */
package com.huawei.flexiblelayout.parser;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.css.CSSParser;
import com.huawei.flexiblelayout.parser.cardmanager.CardManager;
import com.huawei.flexiblelayout.parser.csslink.CSSLinkManager;
import com.huawei.flexiblelayout.parser.impl.AttachDataParser;
import com.huawei.flexiblelayout.parser.impl.CardLayoutParserImpl;
import com.huawei.flexiblelayout.parser.impl.DetachDataParser;

public final class FLDataEngine {

    private static volatile FLDataEngine INSTANCE = null;

    private Context mAppContext;

    /**
     * Uses double-checked locking, and the volatile field lets later calls skip the lock. The lock
     * is taken on ServiceRegistry.class. Contexts passed after the first successful call are
     * ignored.
     */
    public static FLDataEngine getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ServiceRegistry.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FLDataEngine(context);
                }
            }
        }
        return INSTANCE;
    }

    private FLDataEngine(Context context) {
        // Holding the application context keeps the singleton from pinning a short-lived Activity.
        mAppContext = context.getApplicationContext();
    }

    public CardLayoutParser newLayoutParser(@NonNull ServiceRegistry engine) {
        return new CardLayoutParserImpl(engine);
    }

    public CardDataParser newDataParser(@NonNull ServiceRegistry engine) {
        // Uses a null CardManager.
        return newDataParser(engine, null);
    }

    public CardDataParser newFusionDataParser(@NonNull ServiceRegistry engine) {
        return new AttachDataParser(mAppContext, engine);
    }

    public CardDataParser newDataParser(@NonNull ServiceRegistry engine, CardManager cardManager) {
        return new DetachDataParser(mAppContext, engine, cardManager);
    }

    public CSSParser newCSSParser() {
        return new CSSParser(mAppContext);
    }

    public void setGlobalLink(String link) {
        CSSLinkManager.getInstance().setGlobalLink(link);
    }
}
