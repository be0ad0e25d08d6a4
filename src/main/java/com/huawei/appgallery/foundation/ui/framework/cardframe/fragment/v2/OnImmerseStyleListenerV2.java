package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2;

import com.huawei.flexiblelayout.css.CSSLink;

/**
 * Callbacks that let a page style its action bar from parsed css and react as the header scrolls.
 */
public interface OnImmerseStyleListenerV2 {
    /**
     * 初始化ActionBar接口回调
     *
     * @param theme      theme style
     * @param headLink   表头信息解析的css
     * @param headTitle  表头标题信息
     */
    void onInitActionBar(int theme, CSSLink headLink, String headTitle);

    /**
     * 标题栏向上滚动监听
     *
     * @param scrollHeight   当前滚动的position
     * @param headHeight     表头高度
     */
    void onHeadScroll(int scrollHeight, int headHeight);

    /**
     * 初始化已滑出屏幕时二级actionBar接口
     *
     * @param theme theme style
     */
    void onInitDarkThemeSubActionBar(int theme);
}
