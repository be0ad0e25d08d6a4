/*
 * Holds the string keys for the detail module's fragments as compile-time constants, since
 * interface fields are implicitly public static final. Java inlines such constants into each class
 * that reads them, so a changed value reaches callers only when they are recompiled.
 */
package com.huawei.appgallery.detail.detailbase.common;

/**
 * URIs of the fragments.
 */
public interface FragmentURI {
    String APP_CONTENT = "appcontent.fragment";

    String APP_NOCONTENT = "appnocontent.fragment";

    String APP_REPLY = "appreply.fragment";

    String APP_COMMENT = "appcomment.fragment";

    String APPSUB_CATEGORY = "appsubcategory.fragment";

    String APP_CATEGORY = "appcategory.fragment";

    String ABOUT_DETAIL = "about.fragment";

    String APP_INTRODUCE = "appintroduce.fragment";

    String SUBSTANCE_DETAIL = "substance.detail.fragment";

    /**
     * Ends in an underscore form, and its value differs from APP_WELFARE_FRAGMENT's, so the two
     * keys are not interchangeable.
     */
    String APP_WELFARE = "appwelfare_fragment";

    String INSTALL_DEPEND = "install.depend.fragment";

    String INSTALL_MGR = "installmgr.fragment";

    String LOADING_FRAGMENT = "loading.fragment";

    String LOADING_WIDTH_TITLE_FRAGMENT = "loading_with_title.fragment";

    String APPZONE_LIST = "appzonelist.fragment";

    String APP_RECOMMEND = "apprecommend.fragment";

    String APPZONEEDIT_LIST = "appzoneeditlist.fragment";

    String APPLIST_FRAGMENT = "applist.fragment";

    String SECONDARY_APPLIST_FRAGMENT = "secondary.applist.fragment";

    String ROAM_FRAGMENT = "roam.fragment";

    String APPTRACE_LEFT_LIST = "apptraceleftlist.fragment";

    String APPTRACE_RIGHT_LIST = "apptracerightlist.fragment";

    String GAME_RESERVED = "gamereserved.fragment";

    String HORIZONTAL_MULTI_TABS_FRAGMENT = "horizontal.multi.tabs.fragment";

    String VERTICAL_MULTI_TABS_FRAGMENT = "vertical.multi.tabs.fragment";

    String INSTALL_FAILED_DESCRIPTION = "installfailed.fragment";

    String APP_WELFARE_FRAGMENT = "app.welfare.fragment";

    /**
     * The only value here with no fragment ending at all.
     */
    String APP_DETAIL_WAP = "app_detail_wap";

    String APP_DETAIL = "appdetail.fragment";

    String STORE_GIFT_LIST_FRAGMENT = "store.gift.list.fragment";

    /**
     * Its value differs from SUBSTANCE_DETAIL's, so the wide and regular substance keys are
     * matched separately.
     */
    String WIDE_SUBSTANCE_DETAIL = "wide.substance.fragment";

}
