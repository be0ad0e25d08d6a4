/*
 * Keeps the per-slot diversion entries from the media-params response and finds one by slot id.
 * NativeInitImpl's success callback fills the list from a background queue, while ad code reads
 * it. Both methods synchronize on the single instance, so a lookup never sees a half-replaced
 * list.
 */
package com.huawei.appgallery.agd.nativead.impl;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agd.core.impl.store.mediaparams.MediaParamsResponse;

import java.util.ArrayList;
import java.util.List;

public class NativeAdDiversionManager {
    private List<MediaParamsResponse.SlotDiversionInfo> diversionInfos = new ArrayList<>();

    private static final Object lock = new Object();

    private static NativeAdDiversionManager instance;

    /**
     * Becomes true with the first non-null list and is never reset. Before that, every lookup
     * returns null.
     */
    private boolean initialized = false;

    private NativeAdDiversionManager() {

    }

    /**
     * Creation is guarded by a dedicated static lock, so concurrent first callers share one
     * instance.
     */
    public static NativeAdDiversionManager getInstance () {
        synchronized (lock) {
            if (instance == null) {
                instance = new NativeAdDiversionManager();
            }
            return instance;
        }
    }

    public synchronized MediaParamsResponse.SlotDiversionInfo getDiversionInfo(
            @NonNull String slotId) {

        if (!initialized) {
            return null;
        }

        // Linear scan in response order. If two entries share a slot id, the first one is
        // returned.
        for (MediaParamsResponse.SlotDiversionInfo info : diversionInfos) {
            if (info.getSlotId().equals(slotId)) {
                return info;
            }
        }

        return null;
    }

    public synchronized void setDiversionInfos(
            List<MediaParamsResponse.SlotDiversionInfo> diversionInfos) {
        // A null list is ignored and the previous entries remain. An empty list still marks the
        // manager initialized and clears all entries.
        if (diversionInfos != null) {
            initialized = true;
            this.diversionInfos.clear();
            this.diversionInfos.addAll(diversionInfos);
        }
    }
}
