package com.huawei.qgplayablelitesdk.api.event;

/**
 * 可试玩事件类型.
 */
public interface PlayableEventType {
    /**
     * 可试玩加载页面展示.
     */
    String EVENT_LAUNCH_PAGE_SHOW = "LaunchPageShow";

    /**
     * 加载成功页面展示.
     */
    String EVENT_PACKAGE_LOADED_SHOW = "PackageLoadedShow";

    /**
     * 可试玩加载页面点击发起加载事件.
     */
    String EVENT_LAUNCH_GAME_CLICK = "LaunchGameClick";

    /**
     * 可试玩加载页面关闭按钮点击事件.
     */
    String EVENT_CLOSE_CLICK = "CloseClick";

    /**
     * 可试玩加载错误页面展示.
     */
    String EVENT_ERROR_PAGE_SHOW = "ErrorPageShow";

    /**
     * 可试玩错误页面点击事件.
     */
    String EVENT_WIDGET_LAUNCH_GAME_CLICK = "WidgetLaunchGameClick";

    /**
     * 可试玩错误页面关闭事件.
     */
    String EVENT_WIDGET_CLOSE_CLICK = "WidgetCloseClick";

    /**
     * 可试玩结束页面展示.
     */
    String EVENT_END_PAGE_SHOW = "EndPageShow";

    /**
     * 可试玩激励结果展示.
     */
    String EVENT_REWARD_RESULT = "RewardResult";

    /**
     * 可试玩页面关闭事件.
     */
    String EVENT_PAGE_CLOSE = "PageClose";

    /**
     * 可试玩游戏启动点击事件.
     */
    String EVENT_PLAY_GAME_CLICK = "PlayGameClick";

    /**
     * 可试玩添加快捷方式点击事件.
     */
    String EVENT_ADD_SHORTCUT_CLICK = "AddShortCutClick";

    /**
     * 可试玩widget点击事件.
     */
    String EVENT_WIDGET_CLICK = "WidgetClick";

}
