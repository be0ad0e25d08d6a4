package com.huawei.appgallery.usercenter.personal.base;

/**
 * Fragment的URI.
 */
public interface FragmentURI {

    /**
     * 引导页Fragment.
     */
    String PERSONAL_GUIDE_PAGE_FRAGMENT = "personal_guide_page_frament";

    /**
     * 常用服务Fragment.
     */
    String COMMONLY_USED_SERVICE_FRAGMENT = "commonly.used.service.fragment";

    /**
     * 我的资产列表Fragment.
     */
    String MY_ASSETS_LIST_FRAGMENT = "my.assets.list.fragment";
}
