package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs;

/**
 * HorizontalTabsAdapter calls onTabSelect for the new tab before onTabUnSelect for the old one.
 */
public interface MultiTabsSelectListener {
    /**
     * 选中某个Tab
     *
     * @param position
     */
    void onTabSelect(int position);

    /**
     * 取消某个Item的被选中状态（相当于点击的Item从选中变成非选中状态）
     *
     * @param position
     */
    void onTabUnSelect(int position);

    /**
     * 重复点击某个Item时，调用，（相当于点击前后Item都是选中的）
     *
     * @param position
     */
    void onTabReSelect(int position);
}
