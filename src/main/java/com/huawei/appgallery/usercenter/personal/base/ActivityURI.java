package com.huawei.appgallery.usercenter.personal.base;

/**
 * Activity的URI.
 */
public interface ActivityURI {

    /**
     * 引导页Activity.
     */
    String PERSONAL_GUIDE_PAGE_ACTIVITY = "personal.guide.page.activity";

    /**
     * 常用服务Activity.
     */
    String COMMONLY_USED_SERVICE_ACTIVITY = "commonly.used.service.activity";

    /**
     * 我的资产列表Activity.
     */
    String MY_ASSETS_LIST_ACTIVITY = "my.assets.list.activity";
}
