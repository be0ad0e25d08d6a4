/*
 * Fetches the current player from the server with a GetGameAuthSignRequestBean and turns the reply
 * into a Player for an IPlayerCallBack. getServerPlayer records the start time and sends the
 * request. On success it screens the reply through checkAccountHasLocked, caches the playerId in
 * MemoryProviderHelper for GetCachePlayerIdRequest, builds the Player with parseResponse and
 * answers code 0. Failures answer 7001 or 7002, and the outcomes send a network-interface BI
 * report with the elapsed milliseconds.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.player;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.CpClientInfo;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.Player;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.JointBIReporter;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request.GetGameAuthSignRequestBean;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request.GetGameAuthSignResponseBean;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request.JGWRequest;
import com.huawei.quickgame.quickmodule.api.module.gameservice.storage.memory.MemoryProviderHelper;

/**
 * PlayerId获取:云侧查询，然后本地存储
 */
public class GetCurrentPlayerManager {
    private static final String TAG = "GetCurrentPlayerManager";

    private final CpClientInfo cpClientInfo;

    /**
     * Strategy flag from GamePlayerDispatcher, passed into the request bean as the id type.
     */
    private final Integer idType;

    public GetCurrentPlayerManager(CpClientInfo cpClientInfo, Integer idType) {
        this.cpClientInfo = cpClientInfo;
        this.idType = idType;
    }

    /**
     * 检测账号是否已经被锁定，锁定则直接返回
     *
     * @param response  返回后响应结果
     * @param callBack  callBack
     * @param startTime 接口调用开始时间
     * @return true，已经被锁定或校验失败，false，未被锁定
     */
    private boolean checkAccountHasLocked(GetGameAuthSignResponseBean response,
                                          IPlayerCallBack callBack, final long startTime) {
        // A locked account or a frozen login stops processing with only the interface report,
        // which carries the server's rtnCode. Because this helper reports and returns true,
        // onSuccess skips its own final report, so the reply is reported once.
        if (response.isAccountLock() || response.isLoginFreeze()) {
            JointBIReporter.Maintenance.reportNetworkInterfaceRequest(cpClientInfo,
                    "client.hms.gs.getGameAuthSign", response.getRtnCode(), System.currentTimeMillis() - startTime);
            return true;
        }

        // A reply that fails its check is answered with 7001 before the report is sent.
        if (!response.isCheckSuccess()) {
            callBack.onResult(7001, null, null);
            JointBIReporter.Maintenance.reportNetworkInterfaceRequest(cpClientInfo, "client.hms.gs.getGameAuthSign",
                    response.getRtnCode(), System.currentTimeMillis() - startTime);
            return true;
        }
        return false;
    }

    /**
     * 解析服务器返回的用户数据
     *
     * @param response 服务器返回
     * @return 玩家信息
     */
    private Player parseResponse(GetGameAuthSignResponseBean response) {
        // Copies the reply's fields onto a new Player; the display name comes from JGWRequest
        // rather than from the reply.
        Player player = new Player();
        player.setPlayerId(response.getPlayerId());
        player.setPlayerSign(response.getGameAuthSign());
        player.setPlayerLevel(response.getPlayerLevel());
        player.setDisplayName(JGWRequest.getNickName());
        player.setOpenId(response.getOpenId());
        player.setOpenIdSign(response.getOpenIdSign());
        player.setUnionId(response.getUnionId());
        player.setSignTs(response.getTs());
        return player;
    }

    /**
     * 请求网络获取用户数据
     *
     * @param callBack 数据请求回调
     */
    public void getServerPlayer(IPlayerCallBack callBack) {
        // Captured before the request, so the reported durations cover the whole round trip. For
        // example, a request started at 2000 and answered at 2350 reports 350.
        long startRequestTime = System.currentTimeMillis();
        GetGameAuthSignRequestBean bean = new GetGameAuthSignRequestBean(null,
                cpClientInfo, idType);
        bean.request(cpClientInfo,
                new BaseHttpRequest.RequestCallback<GetGameAuthSignResponseBean>() {
                    @Override
                    public void onSuccess(GetGameAuthSignResponseBean response) {
                        // With no callback, the reply is dropped and nothing is reported.
                        if (callBack == null) {
                            return;
                        }
                        int returnCode;
                        if (response != null) {
                            returnCode = response.getRtnCode();
                            // When this returns true, the helper has already sent the interface
                            // report, so returning here avoids a second report below.
                            if (checkAccountHasLocked(response, callBack, startRequestTime)) {
                                return;
                            }

                            // The id is cached only when it is non-empty, so an empty id leaves
                            // any earlier cached value in place.
                            if (!TextUtils.isEmpty(response.getPlayerId())) {
                                // 缓存playerId，供GetCachePlayerIdRequest读取
                                MemoryProviderHelper.get().update("GetCachePlayerIdRequest",
                                        "playerId" + "_" + cpClientInfo.getClientPackage(),
                                        response.getPlayerId());
                            }

                            Player player = parseResponse(response);
                            callBack.onResult(0, player, null);
                        } else {
                            // A null reply is treated as 7002: a player-id failure report, then
                            // the callback, then the interface report below with 7002.
                            returnCode = 7002;
                            JointBIReporter.Maintenance.reportGetPlayerIdFailed(cpClientInfo, returnCode,
                                    "get player response is null.");
                            callBack.onResult(7002, null, null);
                        }
                        // Reached on the code-0 path and the null-reply path. It reports the
                        // reply's rtnCode, or 7002 when there was no reply.
                        JointBIReporter.Maintenance.reportNetworkInterfaceRequest(cpClientInfo,
                                "client.hms.gs.getGameAuthSign", returnCode,
                                System.currentTimeMillis() - startRequestTime);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        FastLogUtils.wF(TAG, "gss auth sign failed, response:" + "[rtnCode = " + errCode
                                + ",errMessage = " + errMsg + "]");
                        // The callback sees 7002 here, while the interface report carries the
                        // request's own errCode.
                        callBack.onResult(7002, null, null);
                        JointBIReporter.Maintenance.reportGetPlayerIdFailed(cpClientInfo, 7002, errMsg);
                        JointBIReporter.Maintenance.reportNetworkInterfaceRequest(cpClientInfo,
                                "client.hms.gs.getGameAuthSign",
                                errCode, System.currentTimeMillis() - startRequestTime);
                    }

                    @Override
                    public void onHttpError(int errCode, @Nullable Throwable throwable) {
                        FastLogUtils.wF(TAG, "gss auth sign failed, http errorCode: " + errCode);
                    }
                });
    }
}
