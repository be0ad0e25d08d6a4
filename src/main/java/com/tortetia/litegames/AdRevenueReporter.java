/*
 * Callback contract for passing one ad revenue event, with its ad format, amount and currency,
 * onward.
 */
package com.tortetia.litegames;

import android.content.Context;

public interface AdRevenueReporter {
    void reportAdRevenueChannel(Context context, String link, String appId, String adFormat, String revenue, String currency);
}
