/*
 * Wraps a GrsClient built from a GrsBaseInfo that carries a service country, and builds a new
 * client whenever the country is updated; a client fetched before an update keeps its old
 * instance.
 */
package com.huawei.quickcard.base.grs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

/**
 * Card Grs client.
 *
 */
public class CardGrsClient {

    private final Context appContext;

    private final GrsBaseInfo grsBaseInfo;

    private GrsClient grsClient;

    public CardGrsClient(@NonNull Context context, @Nullable String serCountry) {
        appContext = context.getApplicationContext();
        grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setSerCountry(serCountry);
        grsClient = new GrsClient(context, grsBaseInfo);
    }

    public GrsClient getGrsClient() {
        return grsClient;
    }

    public void updateSerCountry(String serCountry) {
        grsBaseInfo.setSerCountry(serCountry);
        // Uses the stored application context, since the constructor's context argument is not
        // kept.
        grsClient = new GrsClient(appContext, grsBaseInfo);
    }
}
