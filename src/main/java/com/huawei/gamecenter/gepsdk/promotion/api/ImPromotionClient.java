/*
 * Keeps one shared client that looks up a game component by name in a component repository and
 * forwards calls to it. `init` has to run first: it resolves the component, starts the GRS URL
 * fetch and initializes the component with the host package name as app id. It then reports the
 * outcome through the callback. The game-client and reserve-client getters and
 * `initPromotionWebView` do nothing useful until `init` has succeeded. `initHiAnalytics` and
 * `setMediaParam` only need `init` to have resolved the component.
 */
package com.huawei.gamecenter.gepsdk.promotion.api;

import android.content.Context;
import android.webkit.WebView;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.IGameComponentLite;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.LiteInitParams;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.opengame.IOpenGameClient;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve.IImReserveClient;
import com.huawei.gamecenter.gepsdk.promotion.GepGrsClient;
import com.huawei.hmf.repository.ComponentRepository;

import java.util.Map;

/**
 * IM营销客户端
 */
public class ImPromotionClient {

    private static final String SERVICE_TAG = "gep_sdk_collect";

    private static final String TAG = "PromotionClient";

    private static final int INIT_FAILED = 1;

    private IGameComponentLite gameComponentLite;

    /**
     * Set to true only after `initGameComponentLite` returns. Nothing here resets it, so it stays
     * true even if a later `init` call fails to resolve the component; the null checks on
     * `gameComponentLite` cover that case.
     */
    private boolean initResult = false;

    /**
     * Holder class: `INSTANCE` is built the first time `getInstance` touches `SingleInstance`,
     * using the JVM's class-initialization guarantees rather than explicit locking.
     */
    private static class SingleInstance {
        private static ImPromotionClient INSTANCE = new ImPromotionClient();
    }

    /**
     * 获取IM营销服务的实例
     *
     * @return 实例
     */
    public static ImPromotionClient getInstance() {
        return SingleInstance.INSTANCE;
    }

    private ImPromotionClient() {
    }

    /**
     * 获取初始化成功的游戏组件实例
     *
     * @return IOpenGameClient 返回null时，表示组件未初始化成功
     */
    public IOpenGameClient getOpenGameClient() {
        // Both checks are needed. `initResult` is false if `initGameComponentLite` threw after the
        // component was resolved, and the component is null if the lookup produced nothing.
        if (!initResult) {
            return null;
        }
        if (gameComponentLite == null) {
            return null;
        }
        return gameComponentLite.getOpenGameClient();
    }

    /**
     * 获取预约组件
     */
    public IImReserveClient getReserveClient() {
        if (!initResult) {
            return null;
        }
        if (gameComponentLite == null) {
            return null;
        }
        return gameComponentLite.getReserveClient();
    }

    /**
     * 初始化项目
     *
     * @param context    context
     * @param initConfig config
     * @param callback   回调
     */
    public void init(Context context, ImInitConfig initConfig, IInitCallback callback) {
        // Each call replaces the previously held component with a fresh lookup result. That result
        // may be null, which is reported below.
        gameComponentLite = ComponentRepository.getRepository().lookup("GameComponentLite")
                .create(IGameComponentLite.class);
        GepGrsClient gepGrsClient = new GepGrsClient(context);
        // The URL fetch starts before the component check, so it runs even when `init` then
        // reports failure.
        gepGrsClient.fetchGrsUrls(context);
        // 初始化游戏组件
        LiteInitParams initParams = LiteInitParams.builder().setContext(context)
                .setAppId(context.getPackageName()).setDebug(false).build();
        // On failure `initResult` is left unchanged and the callback receives code 1 with a fixed
        // message; a null callback is allowed in both outcomes.
        if (gameComponentLite == null) {
            if (callback != null) {
                callback.onFail(INIT_FAILED, "can not get client");
            }
            return;
        }
        gameComponentLite.initGameComponentLite(initParams);
        // Marking success only after component initialization returns keeps the getters returning
        // null if it throws.
        initResult = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    // 初始化游戏组件数据统计
    public void initHiAnalytics(Context context, String haUrl) {
        // The parameters are built before the null check, so this call is a no-op until `init` has
        // resolved the component; unlike the getters it does not require `initResult`.
        LiteInitParams initParams = LiteInitParams.builder().setContext(context).setHAUrl(haUrl).setServiceTag(SERVICE_TAG)
                .build();
        if (gameComponentLite == null) {
            return;
        }
        gameComponentLite.initHiAnalytics(initParams);
    }

    // 初始化营销webview环境
    public void initPromotionWebView(WebView webView, Map<String, String> param) {
        if (!initResult) {
            return;
        }
        if (gameComponentLite == null) {
            return;
        }
        gameComponentLite.initPromotionWebView(webView, param);
    }

    /**
     * 设置媒资数据
     *
     * @param mediaParams 媒体参数
     */
    public void setMediaParam(String mediaParams) {
        // Needs only the component reference from `init`; `initResult` is not checked, so media
        // data can be passed even when component initialization threw.
        if (gameComponentLite == null) {
            return;
        }
        gameComponentLite.setMediaParam(mediaParams);
    }
}
