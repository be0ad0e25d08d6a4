/*
 * Caches one player per appId as JSON through MemoryProviderHelper, under tag CacheGameSession and
 * key "player_" + appId. savePlayer writes the entry with update, and getPlayer parses it back
 * with Player.fromJson.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.player;

import android.text.TextUtils;

import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.Player;
import com.huawei.quickgame.quickmodule.api.module.gameservice.storage.memory.MemoryProviderHelper;

/**
 * 玩家角色信息的内存缓存
 */
public class GameSession {
    private static final String MULTI_PROCESS_CACHE_TAG = "CacheGameSession";

    private static final String PLAYER_PREFIX = "player_";

    /**
     * 获取缓存的游戏角色信息
     *
     * @param appId appId
     * @return 角色信息
     */
    public Player getPlayer(String appId) {
        Object session = MemoryProviderHelper.get().query(MULTI_PROCESS_CACHE_TAG, PLAYER_PREFIX + appId);
        // Only a String entry is parsed; a missing or non-String value gives null.
        if (session instanceof String) {
            return Player.fromJson((String) session);
        }

        return null;
    }

    /**
     * 保存玩家角色信息到内存缓存
     *
     * @param appId appId
     * @param player  玩家角色信息
     */
    public void savePlayer(String appId, Player player) {
        // An empty appId or a null player writes nothing, so any earlier entry stays in place.
        if (TextUtils.isEmpty(appId) || player == null) {
            return;
        }
        MemoryProviderHelper.get()
                .update(MULTI_PROCESS_CACHE_TAG, PLAYER_PREFIX + appId, player.toJson());
    }
}
