package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.player;

import android.content.Intent;

import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.Player;

/**
 * 内部回调接口
 */
public interface IPlayerCallBack {
    /**
     * 接口回调
     *
     * @param resultCode resultCode
     * @param player     角色数据
     * @param intent     回调必要数据，用于可能错误的上层处理
     */
    void onResult(int resultCode, Player player, Intent intent);
}
