package com.huawei.quickgame.quickmodule.api.module.offlineplay;

import java.util.List;

/**
 * Receives the whole list of CachedPlayerInfoResult entries in one call.
 */
public interface ICachedPlayerInfoCallback {
    void onResult(List<CachedPlayerInfoResult> result);
}
