package com.huawei.quickgame.quickmodule.api.module.gameservice.api;

import com.huawei.fastapp.api.module.gameaccount.AccountCallBack;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.InitParams;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.pay.PayManager;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.pay.bean.JointPayParams;

/**
 * Entry points for game services keyed by a third-party package name or appId. Login results go to
 * the callback, and init returns nothing to the caller.
 */
public interface GameServiceClient {
    /**
     * get cache playerId by package
     *
     * @param packageName package name of third-party app.
     * @return String [String]
     */
    String getCachePlayerId(String packageName);

    /**
     * Get current player
     *
     * @param packageName package name of third-party app.
     * @param appId appId of third-party app.
     * @param loginCallBack game login callBack.
     */
    void getCurrentPlayer(String packageName, String appId, final AccountCallBack.LoginCallBack loginCallBack);

    /**
     * Init game and reporting cpInfo
     *
     * @param initParams initParams
     */
    void init(InitParams initParams);

    /**
     * pre purchase
     *
     * @param payParams     pay params.
     * @param payCallback    pre purchase callback
     */
    void prePurchase(JointPayParams payParams, PayManager.OnPrePurchaseCallback payCallback);
}
