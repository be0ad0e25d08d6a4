/*
 * Fixed string names that identify each fragment type in the detail module, declared as interface
 * constants so that registration and lookup use the same text. The names follow no single pattern:
 * most end in ".fragment", while some use underscores or have no suffix at all. Because of this,
 * callers should refer to a constant rather than build a name from parts. As constant expressions,
 * the values are copied into callers at compile time.
 */
package com.huawei.appgallery.detail.detailbase.common;

/**
 * Each name must be unique, because equal strings would resolve to the same fragment; for example,
 * APP_WELFARE_FRAGMENT ("appwelfare_fragment") and APP_WELFARE_FRAGMENT_TAG
 * ("app.welfare.fragment") are different strings and name different entries.
 */
public interface FragmentNames {

    /**
     * A name is matched only by exact string equality, so even a change in letter case or
     * punctuation breaks the link between registration and lookup.
     */
    String ROAM_FRAGMENT = "roam.fragment";

    String WIDE_SUBSTANCE_FRAGMENT = "wide.substance.fragment";

    /**
     * 信息流活动详情Fragment
     */
    String SUBSTANCE_DETAIL_FRAGMENT = "substance.detail.fragment";

    /**
     * 活动礼包fragment
     */
    String STORE_GIFT_LIST_FRAGMENT = "store.gift.list.fragment";

    /**
     * 关于页
     */
    String ABOUT_FRAGMENT = "about.fragment";

    /**
     * gamereserved
     */
    String GAME_RESERVED_FRAGMENT = "gamereserved.fragment";

    /**
     * 安装管理Fragment
     */
    String INSTALL_MGR_FRAGMENT = "installmgr.fragment";

    /**
     * 游戏分类fragmenet
     */
    String APP_CATEGORY_FRAGMENT = "appcategory.fragment";

    /**
     * 应用详情fragmenet
     */
    String APP_DETAIL_FRAGMENT = "appdetail.fragment";

    /**
     * 应用简介fragmenet
     */
    String APP_INTRODUCE_FRAGMENT = "appintroduce.fragment";

    /**
     * 评论fragmenet
     */
    String APP_COMMENT_FRAGMENT = "appcomment.fragment";

    /**
     * 应用推荐fragmenet
     */
    String APP_RECOMMEND_FRAGMENT = "apprecommend.fragment";

    /**
     * 应用内容fragmenet
     */
    String APP_CONTENT_FRAGMENT = "appcontent.fragment";

    /**
     * 应用动态内容fragmenet
     */
    String APP_DETAIL_WAP = "app_detail_wap";

    /**
     * app福利fragmenet
     */
    String APP_WELFARE_FRAGMENT = "appwelfare_fragment";

    /**
     * 无内容fragmenet
     */
    String APP_NO_CONTENT_FRAGMENT = "appnocontent.fragment";

    /**
     * 回复fragmenet
     */
    String APP_REPLY_FRAGMENT = "appreply.fragment";

    /**
     * 应用版本记录列表左侧fragmenet
     */
    String APP_TRACE_LEFT_LIST_FRAGMENT = "apptraceleftlist.fragment";

    /**
     * 应用版本记录列表右侧fragmenet
     */
    String APP_TRACE_RIGHT_LIST_FRAGMENT = "apptracerightlist.fragment";

    /**
     * 应用专区
     */
    String APP_ZONE_EDIT_LIST_FRAGMENT = "appzoneeditlist.fragment";

    /**
     * 应用专区
     */
    String APP_ZONE_LIST_FRAGMENT = "appzonelist.fragment";

    /**
     * 应用列表
     */
    String APP_LIST_FRAGMENT = "applist.fragment";

    /**
     * 二级应用列表
     */
    String SECONDARY_APP_LIST_FRAGMENT = "secondary.applist.fragment";

    /**
     * 应用福利
     */
    String APP_WELFARE_FRAGMENT_TAG = "app.welfare.fragment";

    /**
     * vertical multi list
     */
    String VERTICAL_MULTI_TABS_FRAGMENT = "vertical.multi.tabs.fragment";

    /*
     * horizontal tabs.multi fragment
     */
    String HORIZONTAL_MULTI_TABS_FRAGMENT = "horizontal.multi.tabs.fragment";

    /**
     * 游戏详情-应用分类&游戏中心
     */
    String APP_SUBCATEGORY_FRAGMENT = "appsubcategory.fragment";

    /**
     * LOADING_FRAGMENT and LOADING_WITH_TITLE_FRAGMENT are separate names; the titled one joins
     * its words with underscores before the ".fragment" suffix.
     */
    String LOADING_FRAGMENT = "loading.fragment";

    String LOADING_WITH_TITLE_FRAGMENT = "loading_with_title.fragment";

    /**
     * 安装失败弹窗Fragment
     */
    String INSTALL_FAILED_FRAGMENT = "installfailed.fragment";

    /**
     * 安装依赖Fragment
     */
    String INSTALL_DEPEND_FRAGMENT = "install.depend.fragment";
}
