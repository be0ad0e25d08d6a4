package com.huawei.litegames.service.guidepage;

/**
 * 定义新用户引导页相关的字段
 *
 */
public interface GuidePageConstant {
    /**
     * 用户是否显示过新手引导页的key
     */
    String IS_SHOW_GUIDE = "is_show_guide";

    /**
     * 显示过新手引导页
     */
    String SHOW = "show";

    /**
     * 没显示过新手引导页
     */
    String NO_SHOW = "no_show";

    /**
     * 传递包名的key
     */
    String PACKAGENAME_KEY = "packageName";
}
