package com.huawei.appgallery.appcomment.impl.control;

/**
 * 过滤器点击回调
 *
 */
public interface OnFilterListener {
    /**
     * 筛选类型枚举 None：无筛选，默认值
     */
    public enum FilterType {
        /**
         * The declaration order matches the documented filterType values 0, 1 and 2, so reordering
         * the constants changes their meaning.
         */
        None, SamePhone, NewVersion
    }

    /**
     * 当发生过过滤事件时候，该接口会被调用
     *
     * @param filterType 过滤类型 0 默认 1 只看同机型 2 只看新版
     * @param starNumber 第几个星星
     * @param mPageIndex 当前页码
     */
    void onFilter(int filterType, int starNumber, int mPageIndex, String type);
}
