/*
 * Holds the Custom Tab launch options parsed from the JS argument, and most fields are boxed so
 * that null can mean an option was not given. The module only applies an option when its field is
 * non-null and set.
 */
package com.huawei.fastapp.api.module.webview;

class CustomTabsParam {

    String url;

    /**
     * 工具栏颜色
     */
    String toolBarColor;

    /**
     * 导航栏颜色
     */
    String navigationBarColor;

    /**
     * 是否展示标题
     */
    Boolean showTitle = true;

    /**
     * 是否展示Share--添加默认Share的Menu
     */
    Boolean addDefaultShareMenuItem = false;

    /**
     * 是否启用URL地址条隐藏
     */
    Boolean enableUrlBarHiding;

    /**
     * 设置浅色或深色令牌。
     */
    String colorScheme;

    /**
     * 是否进行广告过滤
     */
    Boolean isOpenAdFilter = true;

    /**
     * 是否拦截第三方cookies跟踪
     */
    Boolean isOpenBlockTrackingCookies;

    /**
     * 添加window.open('about:blank')行为,页面关闭自动销毁实例
     */
    Boolean whenAboutBlankClose;

    /**
     * 设置切换为特定类型UA
     */
    Integer userAgent;

    /**
     * Primitive, so it starts false and is set true by parseLaunchFlag when the launchFlag list
     * holds newTask.
     */
    boolean newTaskFlag = false;
}
