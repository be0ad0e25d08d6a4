package com.huawei.appgallery.foundation.ui.framework.fragment;

/**
 * container interface for tab states
 **/
public interface TabStateCallback {
    /**
     * 切换后状态
     * 
     * @param forwardDepth 当前切换的列标
     * @param refresh 切换列后是否需要刷新
     */
    void onTabStateChanged(int forwardDepth, boolean refresh);
}
