package com.huawei.gamecenter.gepsdk.gamecomponentlite.api;

import android.webkit.WebView;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.opengame.IOpenGameClient;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve.IImReserveClient;

import java.util.Map;

/**
 * 游戏组件对外接口，由模块仓库按名称 "GameComponentLite" 查找创建
 */
public interface IGameComponentLite {
    /**
     * 初始化游戏组件
     *
     * @param params 初始化参数，至少需要传入context
     */
    void initGameComponentLite(LiteInitParams params);

    /**
     * 初始化数据统计
     *
     * @param params 初始化参数
     */
    void initHiAnalytics(LiteInitParams params);

    /**
     * 获取预约相关服务的实例
     *
     * @return 实例
     */
    IImReserveClient getReserveClient();

    /**
     * 获取拉起游戏相关服务的实例
     *
     * @return 实例
     */
    IOpenGameClient getOpenGameClient();

    /**
     * 初始化推广网页
     *
     * @param webView 网页组件
     * @param mediaParam 透传给网页的参数
     */
    void initPromotionWebView(WebView webView, Map<String, String> mediaParam);

    /**
     * 设置媒体参数
     *
     * @param mediaParam 由接入方传给sdk的参数
     */
    void setMediaParam(String mediaParam);
}
