package com.huawei.quickapp.framework.common;

import com.alibaba.fastjson.JSONObject;

/**
 * Page stack and navigation bar of the activity that hosts a quick app; the router and deeplink
 * modules go through it. Each param is the JSON string the JS side passed.
 */
public interface IActivityNavBarSetter {
    /**
     * Opens a page.
     *
     * @param param page params
     * @param replace whether the current page is replaced
     * @return whether the page was opened
     */
    boolean push(String param, boolean replace);

    /**
     * Goes back one page.
     *
     * @param param page params, may be null
     * @return whether a page was popped; false leaves the back to the activity
     */
    boolean pop(String param);

    JSONObject[] getAllPages();

    boolean baseExitFullScreen();

    boolean setNavBarLeftItem(String param);

    boolean setNavBarRightItem(String param);

    boolean setNavBarMoreItem(String param);

    boolean clearNavBarLeftItem(String param);

    boolean clearNavBarRightItem(String param);

    boolean clearNavBarMoreItem(String param);
}
