/*
 * Routes a player query by strategy flag to a freshly built GetCurrentPlayerManager. It wraps the
 * caller's callback so that the open id, its sign and the union id are cleared from any returned
 * Player before the caller sees it. Only PLAYER_ID_ONLY is handled; other flags are answered with
 * 7001 at once.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.player;

import android.content.Intent;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.CpClientInfo;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.Player;

/**
 * 开始获取服务端的playerId
 */
public class GamePlayerDispatcher {
    private static final String TAG = "GamePlayerDispatcher";

    private final CpClientInfo mCpClientInfo;

    public GamePlayerDispatcher(CpClientInfo cpClientInfo) {
        this.mCpClientInfo = cpClientInfo;
    }

    /**
     * player基本信息：
     */
    public interface PlayerColumns {
        // 玩家id
        String KEY_PLAYER_ID = "playerId";
    }

    /**
     * 此命令字都是用于查询User信息
     */
    public interface PlayerStrategy {
        /**
         * 仅获取PlayerId
         */
        int PLAYER_ID_ONLY = 0;
    }

    /**
     * 角色ID获取
     *
     * @param strategyFlag strategyFlag 策略命令字
     * @param callBack 查询数据返回callBack
     */
    public void getPlayer(int strategyFlag, IPlayerCallBack callBack) {
        // A null callback ends the call silently, with no request sent.
        if (callBack == null) {
            return;
        }
        FastLogUtils.wF(TAG, "getPlayer playerStrategyFlag:" + strategyFlag);
        switch (strategyFlag) {
            case PlayerStrategy.PLAYER_ID_ONLY:
                getPlayerIdOnly(strategyFlag, callBack);
                break;
            default:
                // Any flag other than 0, for example 1, gets code 7001 with a null player and a
                // null intent.
                callBack.onResult(7001, null, null);
        }
    }

    /**
     * 获取PlayerId
     *
     * @param callBack 查询数据返回callBack
     */
    private void getPlayerIdOnly(int type, IPlayerCallBack callBack) {
        // A new manager is created for each request, bound to this dispatcher's CpClientInfo and
        // using the strategy flag as its id type.
        GetCurrentPlayerManager playerManager = getPlayerManager(type);
        playerManager.getServerPlayer(new PlayerGetHandler(callBack));
    }

    private GetCurrentPlayerManager getPlayerManager(int type) {
        return new GetCurrentPlayerManager(mCpClientInfo, type);
    }

    private static class PlayerGetHandler implements IPlayerCallBack {
        private final IPlayerCallBack callBack;

        private PlayerGetHandler(IPlayerCallBack iPlayerCallBack) {
            callBack = iPlayerCallBack;
        }

        @Override
        public void onResult(int resultCode, Player player, Intent intent) {
            // The fields are nulled on the Player instance itself before it is forwarded; the
            // result code and intent pass through unchanged.
            if (player != null) {
                player.setOpenId(null);
                player.setOpenIdSign(null);
                player.setUnionId(null);
            }
            callBack.onResult(resultCode, player, intent);
        }
    }
}
