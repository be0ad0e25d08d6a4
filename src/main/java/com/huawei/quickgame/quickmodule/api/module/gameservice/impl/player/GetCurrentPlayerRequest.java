/*
 * Serves a login-style request by asking GamePlayerDispatcher for the player id and mapping the
 * outcome onto AccountCallBack.LoginCallBack codes. When a player is returned, this sends a
 * sign-in BI event, shows a login notice, stores the player in GameSession and answers success
 * with the player as JSON. Any other outcome is answered with 7013, including an exception thrown
 * during setup.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.player;

import android.content.Intent;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.api.module.gameaccount.AccountCallBack;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.CpClientInfo;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.Player;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.JointBIReporter;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.signin.GameSignActionManager;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.topnotice.ITopNoticeService;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.topnotice.TopNoticeHepler;
import com.huawei.quickgame.quickmodule.utils.LoginUtils;

/**
 * 获取玩家信息的请求：
 * 从服务端获取当前用户的playerId
 */
public class GetCurrentPlayerRequest {
    private static final String TAG = "GetCurrentPlayerRequest";

    private static final int GAME_STATE_SUCCESS = 0;

    private static final int GAME_STATE_NOT_LOGIN = 7013;

    /**
     * player数据获取
     *
     * @param pkgName  包名
     * @param appId    AppId
     * @param callBack 调用回调
     */
    public void onRequest(final String pkgName, final String appId, final AccountCallBack.LoginCallBack callBack) {
        try {
            final CpClientInfo cpClientInfo = new CpClientInfo(appId, pkgName);
            IPlayerCallBack gameCallBack = new IPlayerCallBack() {
                @Override
                public void onResult(int resultCode, Player player, Intent intent) {
                    // This branch runs when the code is 0 or no intent is given, so an error with
                    // a null intent also lands here. For example, 7002 with a null player sends a
                    // player-id failure report carrying 7002 and answers 7013.
                    if (resultCode == 0 || intent == null) {
                        if (player == null) {
                            FastLogUtils.iF(TAG, "player is null， pkgName:" + pkgName + " appId: " + appId);
                            // 上报获取玩家信息失败
                            JointBIReporter.Maintenance.reportGetPlayerIdFailed(cpClientInfo, resultCode,
                                    "player is null");
                            callBack.onResult(GAME_STATE_NOT_LOGIN, "player is null", null);
                            return;
                        }

                        FastLogUtils.iF(TAG, "get player info success， pkgName:" + pkgName + " appId: " + appId
                                + " player:" + LoginUtils.playerToJson(player));

                        // 登录事件上报
                        new GameSignActionManager(cpClientInfo).reportSignInEvent();

                        // 登录提示条
                        TopNoticeHepler.getInstance()
                                .showLoginNotice(cpClientInfo, ITopNoticeService.DisplayType.DEFAULT);

                        // 保存用户数据到内存中
                        new GameSession().savePlayer(appId, player);

                        // 获取玩家信息，登陆成功
                        callBack.onResult(GAME_STATE_SUCCESS, "get player success",
                                LoginUtils.playerToJson(player));
                    } else {
                        // A non-zero code that comes with an intent is answered as not logged in,
                        // without a failure report.
                        FastLogUtils.iF(TAG, "player is null， pkgName:" + pkgName + " appId: " + appId);
                        callBack.onResult(GAME_STATE_NOT_LOGIN, "player is null", null);
                    }
                }
            };
            GamePlayerDispatcher gamePlayerDispatcher = new GamePlayerDispatcher(cpClientInfo);
            gamePlayerDispatcher.getPlayer(GamePlayerDispatcher.PlayerStrategy.PLAYER_ID_ONLY, gameCallBack);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "get player exception" + e);
            callBack.onResult(GAME_STATE_NOT_LOGIN, "get player exception", null);
        }
    }
}
