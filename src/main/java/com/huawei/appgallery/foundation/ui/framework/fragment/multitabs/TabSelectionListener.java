package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs;

/**
 * TabSelectionListener is called when the selected state of a tab is changed.
 */
public interface TabSelectionListener {

    /**
     * @param index The position of the selected tab.
     */
    void onTabSelected(int index);

    /**
     * @param index The position of the unselected tab.
     */
    void onTabUnselected(int index);

    /**
     * @param index The position of the reselected tab.
     */
    void onTabReselected(int index);
}
