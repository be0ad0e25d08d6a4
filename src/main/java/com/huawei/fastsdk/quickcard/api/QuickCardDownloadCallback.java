package com.huawei.fastsdk.quickcard.api;

import android.util.Pair;

/**
 * QuickCard download finish callback.
 */
public interface QuickCardDownloadCallback {
    /**
     * download quick card result.
     *
     * @param result Pair is downloadStatus:cardId.
     */
    void onResult(Pair<Integer, String> result);
}
