/*
 * Reads the playerId that GetCurrentPlayerManager stores after a successful server reply, found
 * under tag GetCachePlayerIdRequest and key "playerId_" + package name.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.player;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.gameservice.storage.memory.MemoryProviderHelper;

public class GetCachePlayerIdRequest {
    private static final String TAG = "GetCachePlayerIdRequest";

    public String onRequest(String pkgName) {
        // 从内存缓存中读取该包名对应的playerId
        Object playerId = MemoryProviderHelper.get().query(
                TAG, "playerId" + "_" + pkgName);

        // Returns null when nothing is cached for the package or the entry is not a String.
        if (playerId instanceof String) {
            FastLogUtils.iF(TAG, "GetCachePlayerIdRequest, playerId:" + playerId + " pkgName:" + pkgName);
            return (String) playerId;
        }

        FastLogUtils.iF(TAG, "GetCachePlayerIdRequest, playerId is null, pkgName:" + pkgName);
        return null;
    }
}
